/*
 * Opens ActivityListApp in a new task for the list with _id -5 and type app.list.woman. It also
 * passes fromPage Featured, sets header and showTitleBar to true, and adds a fixed label.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.activity.ActivityListApp;

class MainMustPlayClickListener implements View.OnClickListener {

  final FragmentMain main;

  MainMustPlayClickListener(final FragmentMain main) {

    this.main = main;
  }

  @Override
  public void onClick(View v) {

    final Intent intent = new Intent();

    intent.setClassName(this.main.hostActivity, ActivityListApp.class.getName());
    intent.putExtra("_id", -5);
    intent.putExtra("type", "app.list.woman");
    // Unlike the featured and hot-games buttons, this one passes fromPage, header and
    // showTitleBar.
    intent.putExtra("fromPage", "Featured");
    intent.putExtra("header", true);
    intent.putExtra("showTitleBar", true);
    intent.putExtra("label", "必玩");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    this.main.startActivity(intent);
  }
}

/*
 * Starts ActivityListApp in a new task with _id -3, type app.list.necessary, header and
 * showTitleBar both true, and a fixed label.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.activity.ActivityListApp;

class MainNewArrivalsClickListener implements View.OnClickListener {

  final FragmentMain main;

  MainNewArrivalsClickListener(final FragmentMain main) {

    this.main = main;
  }

  @Override
  public void onClick(View v) {

    final Intent intent = new Intent();

    intent.setClassName(this.main.hostActivity, ActivityListApp.class.getName());
    intent.putExtra("_id", -3);
    intent.putExtra("type", "app.list.necessary");
    // No fromPage extra is sent here, unlike the must-play and ranking buttons.
    intent.putExtra("header", true);
    intent.putExtra("showTitleBar", true);
    intent.putExtra("label", "新品");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    this.main.startActivity(intent);
  }
}

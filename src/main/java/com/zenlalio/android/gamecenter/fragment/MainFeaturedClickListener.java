/*
 * Opens ActivityListApp for the featured list in a new task, passing _id -1, type
 * app.list.featured and a fixed label.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.activity.ActivityListApp;

class MainFeaturedClickListener implements View.OnClickListener {

  final FragmentMain main;

  MainFeaturedClickListener(final FragmentMain main) {

    this.main = main;
  }

  @Override
  public void onClick(View v) {

    final Intent intent = new Intent();

    // ActivityListApp receives _id, type and label as extras; the negative ids differ across the
    // main screen's list buttons.
    intent.putExtra("_id", -1);
    intent.putExtra("type", "app.list.featured");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setClassName(this.main.hostActivity, ActivityListApp.class.getName());
    intent.putExtra("label", "编辑推荐");

    this.main.startActivity(intent);
  }
}

/*
 * Opens ActivityListApp in a new task from the main fragment, with _id -2, type app.list.network
 * and a fixed label.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.activity.ActivityListApp;

class MainHotGamesClickListener implements View.OnClickListener {

  final FragmentMain main;

  MainHotGamesClickListener(final FragmentMain main) {

    this.main = main;
  }

  @Override
  public void onClick(View v) {

    final Intent intent = new Intent();

    intent.putExtra("_id", -2);
    intent.putExtra("type", "app.list.network");
    // The NEW_TASK flag is added as on the other list buttons of this screen; only the extras
    // differ.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setClassName(this.main.hostActivity, ActivityListApp.class.getName());
    intent.putExtra("label", "热门网游");

    this.main.startActivity(intent);
  }
}

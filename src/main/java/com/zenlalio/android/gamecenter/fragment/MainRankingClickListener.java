/*
 * Opens ActivityListApp in a new task for the list with _id -4 and type app.list.children. It
 * marks fromPage as Featured and asks for the header and title bar.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.activity.ActivityListApp;

class MainRankingClickListener implements View.OnClickListener {

  final FragmentMain main;

  MainRankingClickListener(final FragmentMain main) {

    this.main = main;
  }

  @Override
  public void onClick(View v) {

    final Intent intent = new Intent();

    intent.setClassName(this.main.hostActivity, ActivityListApp.class.getName());
    intent.putExtra("_id", -4);
    intent.putExtra("type", "app.list.children");
    intent.putExtra("fromPage", "Featured");
    intent.putExtra("header", true);
    intent.putExtra("showTitleBar", true);
    intent.putExtra("label", "排行");
    // The flag is added after the extras; the order does not matter as long as it comes before
    // startActivity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    this.main.startActivity(intent);
  }
}

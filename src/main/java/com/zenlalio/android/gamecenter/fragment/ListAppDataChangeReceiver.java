/*
 * On any broadcast, tells the app list adapter that its data changed so visible rows redraw; does
 * nothing while the adapter is still null.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ListAppDataChangeReceiver extends BroadcastReceiver {

  final FragmentListApp listApp;

  ListAppDataChangeReceiver(final FragmentListApp listApp) {

    this.listApp = listApp;
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    if (this.listApp.adapter != null) {
      this.listApp.adapter.notifyDataSetChanged();
    }
  }
}

/*
 * Redraws the recommend list on any broadcast by notifying recommendAdapter, skipping the call
 * while that adapter is null.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class Main2DataChangeReceiver extends BroadcastReceiver {

  final FragmentMain2 main2;

  Main2DataChangeReceiver(final FragmentMain2 main2) {

    this.main2 = main2;
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    if (this.main2.recommendAdapter != null) {
      this.main2.recommendAdapter.notifyDataSetChanged();
    }
  }
}

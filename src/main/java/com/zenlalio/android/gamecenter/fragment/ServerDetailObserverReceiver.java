/*
 * Relays every broadcast it receives to the server detail fragment's downloadObserver as
 * onChange(true), whatever the action.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServerDetailObserverReceiver extends BroadcastReceiver {
  ServerDetailObserverReceiver(FragmentServerDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentServerDetail fragment;

  @Override
  public void onReceive(Context context, Intent intent) {
    this.fragment.downloadObserver.onChange(true);
  }

}

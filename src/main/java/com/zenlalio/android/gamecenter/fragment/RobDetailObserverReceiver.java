/*
 * Relays every broadcast it receives to the rob detail fragment's observer as onChange(true),
 * whatever the action.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RobDetailObserverReceiver extends BroadcastReceiver {
  RobDetailObserverReceiver(FragmentRobDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentRobDetail fragment;

  @Override
  public void onReceive(Context context, Intent intent) {
    this.fragment.observer.onChange(true);
  }
}

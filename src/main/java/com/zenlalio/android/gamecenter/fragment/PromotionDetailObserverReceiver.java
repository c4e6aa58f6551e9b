/*
 * Relays every broadcast it receives to the promotion detail fragment's progressObserver as
 * onChange(true), whatever the action.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PromotionDetailObserverReceiver extends BroadcastReceiver {
  PromotionDetailObserverReceiver(FragmentPromotionDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentPromotionDetail fragment;

  @Override
  public void onReceive(Context context, Intent intent) {
    this.fragment.progressObserver.onChange(true);
  }
}

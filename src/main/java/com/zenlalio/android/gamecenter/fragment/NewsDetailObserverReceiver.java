/*
 * Relays every broadcast it receives to the news detail fragment's contentObserver as
 * onChange(true), whatever the intent's action.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NewsDetailObserverReceiver extends BroadcastReceiver {
  NewsDetailObserverReceiver(FragmentNewsDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentNewsDetail fragment;

  @Override
  public void onReceive(Context context, Intent intent) {
    this.fragment.contentObserver.onChange(true);
  }
}

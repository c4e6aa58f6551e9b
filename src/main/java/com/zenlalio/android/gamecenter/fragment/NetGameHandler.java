/*
 * Forwards code 1 messages to the net-game fragment's handleBannerMessage, with the whole Message,
 * and ignores every other code.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class NetGameHandler extends Handler {
  NetGameHandler(FragmentNetGame fragment) {
    this.fragment = fragment;
  }

  final FragmentNetGame fragment;

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 1: {
        this.fragment.handleBannerMessage(message);
        break;
      }
    }
  }
}

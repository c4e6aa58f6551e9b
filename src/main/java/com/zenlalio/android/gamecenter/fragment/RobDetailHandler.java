/*
 * Routes rob detail messages: code 0 goes to the fragment's onPreemptMessage, code 1 to its
 * handleMessage, and other codes are dropped.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class RobDetailHandler extends Handler {
  RobDetailHandler(FragmentRobDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentRobDetail fragment;

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 0: {
        this.fragment.onPreemptMessage(message);
        break;
      }
      case 1: {
        this.fragment.handleMessage(message);
        break;
      }
    }
  }
}

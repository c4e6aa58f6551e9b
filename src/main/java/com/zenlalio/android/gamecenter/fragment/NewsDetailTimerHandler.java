/*
 * On code 110 it posts a code 110 message to the fragment's refreshHandler after 300 ms; other
 * codes are ignored.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class NewsDetailTimerHandler extends Handler {
  NewsDetailTimerHandler(FragmentNewsDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentNewsDetail fragment;

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 110:
        // The message comes from refreshHandler, so that handler receives it, not this one.
        this.fragment.refreshHandler.sendMessageDelayed(this.fragment.refreshHandler.obtainMessage(110), 300);
        break;
    }
  }
}

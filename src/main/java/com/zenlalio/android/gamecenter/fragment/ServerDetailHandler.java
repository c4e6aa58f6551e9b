/*
 * Routes server detail messages: code 0 goes to the fragment's handleMessage, code 1 to
 * handleResponse, and other codes are dropped.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class ServerDetailHandler extends Handler {
  ServerDetailHandler(FragmentServerDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentServerDetail fragment;

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 0: {
        this.fragment.handleMessage(message);
        break;
      }
      case 1: {
        this.fragment.handleResponse(message);
        break;
      }
    }
  }
}

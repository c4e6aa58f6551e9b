/*
 * Dispatches messages to FragmentMain: what 0 goes to handleResult and what 1 goes to
 * handleResponse, and other codes are ignored.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler {

  final FragmentMain main;

  MainMessageHandler(final FragmentMain main) {

    this.main = main;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        this.main.handleResult(msg);
        break;
      case 1:
        this.main.handleResponse(msg);
        break;
    }
  }
}

/*
 * Routes messages to FragmentMain2: what 0 goes to handleNetworkMessage and what 1 goes to
 * handleCacheMessage; any other code is silently ignored.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class Main2MessageHandler extends Handler {

  final FragmentMain2 main2;

  Main2MessageHandler(final FragmentMain2 main2) {

    this.main2 = main2;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        this.main2.handleNetworkMessage(msg);
        break;
      case 1:
        this.main2.handleCacheMessage(msg);
        break;
    }
  }
}

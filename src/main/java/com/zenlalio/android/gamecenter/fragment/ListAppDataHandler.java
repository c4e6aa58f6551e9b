/*
 * Dispatches messages to the app list fragment: what 0 goes to onRequestError and what 1 goes to
 * handleDeleteResult; other codes are ignored.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class ListAppDataHandler extends Handler {

  final FragmentListApp listApp;

  ListAppDataHandler(final FragmentListApp listApp) {

    this.listApp = listApp;
  }

  @Override
  public void handleMessage(Message msg) {

    // The error path is the same onRequestError that ListAppMessageHandler uses.
    switch (msg.what) {
      case 0:
        listApp.onRequestError(msg);
        break;
      case 1:
        listApp.handleDeleteResult(msg);
        break;
    }
  }
}

/*
 * Dispatches list request results to the app list fragment: what 0 goes to onRequestError and what
 * 1 goes to onListResponse, and any other code is ignored.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class ListAppMessageHandler extends Handler {

  final FragmentListApp listApp;

  ListAppMessageHandler(final FragmentListApp listApp) {

    this.listApp = listApp;
  }

  @Override
  public void handleMessage(Message msg) {

    switch (msg.what) {
      case 0:
        this.listApp.onRequestError(msg);
        break;
      case 1:
        this.listApp.onListResponse(msg);
        break;
    }
  }
}

/*
 * Turns on the app list adapter's footer for any message, unless the fragment has marked that the
 * end of the list was reached.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class ListAppRefreshHandler extends Handler {

  final FragmentListApp listApp;

  ListAppRefreshHandler(final FragmentListApp listApp) {

    this.listApp = listApp;
  }

  @Override
  public void handleMessage(Message msg) {

    if (this.listApp.endReached == false) {
      this.listApp.adapter.enableFooter();
    }
  }
}

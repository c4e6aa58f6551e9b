/*
 * Routes search results to FragmentListAppForSearch: what 0 goes to handleError, what 1 goes to
 * its handleMessage, and other codes are dropped.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class SearchListMessageHandler extends Handler {

  final FragmentListAppForSearch searchList;

  SearchListMessageHandler(final FragmentListAppForSearch searchList) {

    this.searchList = searchList;
  }

  @Override
  public void handleMessage(Message msg) {

    switch (msg.what) {

      case 0:
        this.searchList.handleError(msg);
        break;
      case 1:
        this.searchList.handleMessage(msg);
        break;
    }
  }
}

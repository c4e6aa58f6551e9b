/*
 * Enables the search adapter's footer on any message unless noMoreData is set, so no footer is
 * enabled once noMoreData is true.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class SearchRefreshHandler extends Handler {

  final FragmentListAppForSearch searchList;

  SearchRefreshHandler(final FragmentListAppForSearch searchList) {

    this.searchList = searchList;
  }

  @Override
  public void handleMessage(Message msg) {

    if (this.searchList.noMoreData == false) {
      this.searchList.adapter.enableFooter();
    }
  }
}

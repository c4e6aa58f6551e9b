/*
 * Routes messages posted to this handler back into the owning category-list fragment, choosing the
 * fragment method by message code, so those methods run on the handler's thread.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class CategoryListHandler extends Handler {
  CategoryListHandler(FragmentCategoryList fragmentCategoryList) {
    this.fragmentCategoryList = fragmentCategoryList;
  }

  final FragmentCategoryList fragmentCategoryList;

  @Override
  public void handleMessage(Message message) {
    // Code 0 goes to onLoadingDone and code 1 goes to onResponse, each getting the whole Message;
    // any other code is dropped.
    switch (message.what) {
      case 0:
        this.fragmentCategoryList.onLoadingDone(message);
        break;
      case 1:
        this.fragmentCategoryList.onResponse(message);
        break;
      default:
        break;
    }
  }
}

/*
 * Passes a strategy detail request result to the news detail fragment. On success it stores field
 * b as content and posts code 1 to detailHandler; on failure it logs at warning level and posts
 * code 2.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.util.Log;

class StrategyDetailRequestCallback implements com.zendalia.data.content.raw.callback.ObjectCallback<com.zendalia.data.content.raw.info.d> {
  StrategyDetailRequestCallback(FragmentNewsDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentNewsDetail fragment;

  @Override
  public void onSuccess(com.zendalia.data.content.raw.info.d detail) {
    // content must be set before the message is sent, because the handler renders it when code 1
    // arrives.
    this.fragment.content = detail.b;
    this.fragment.detailHandler.sendEmptyMessage(1);
  }

  @Override
  public void onError(int httpStatusCode, int errorCode, String errorMessage) {
    Log.w("GameCenter", "requestStrategyDetail-onFailed httpStatusCode = "
            + httpStatusCode + ";errorCode = " + errorCode + ";errorMessage = " + errorMessage);
    this.fragment.detailHandler.sendEmptyMessage(2);
  }
}

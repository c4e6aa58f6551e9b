/*
 * Passes the news detail request result to the fragment. On success it stores field b of the
 * result as content and posts code 1 to detailHandler; on failure it logs the codes and posts code
 * 2.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.util.Log;

class NewsDetailRequestCallback implements com.zendalia.data.content.raw.callback.ObjectCallback<com.zendalia.data.content.raw.info.d> {
  NewsDetailRequestCallback(FragmentNewsDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentNewsDetail fragment;

  @Override
  public void onSuccess(com.zendalia.data.content.raw.info.d detail) {
    // content must be set before the message is sent, because the handler reads it when code 1
    // arrives.
    this.fragment.content = detail.b;
    this.fragment.detailHandler.sendEmptyMessage(1);
  }

  @Override
  public void onError(int httpStatusCode, int errorCode, String errorMessage) {
    Log.d("GameCenter", "requestNewsDetail-onFailed httpStatusCode = "
            + httpStatusCode + ";errorCode = " + errorCode + ";errorMessage = " + errorMessage);
    this.fragment.detailHandler.sendEmptyMessage(2);
  }
}

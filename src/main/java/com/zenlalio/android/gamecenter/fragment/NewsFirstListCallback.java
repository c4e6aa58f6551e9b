/*
 * Turns the results of the strategy list request into messages for the fragment's handler. It
 * sends 101 with the loaded items on success, 102 when empty and 103 on error.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Message;

import com.zendalia.data.content.raw.info.HjInfoListItem;

import java.util.List;

class NewsFirstListCallback implements com.zendalia.data.content.raw.callback.PagedListCallback<HjInfoListItem> {
  NewsFirstListCallback(FragmentNews fragment) {
    this.fragment = fragment;
  }

  final FragmentNews fragment;

  @Override
  public void onError(int httpStatusCode, int errorCode, String errorMessage) {
    // The error details are not passed on; only the code reaches the handler.
    Message message = new Message();
    message.what = 103;
    this.fragment.handler.sendMessage(message);
  }

  @Override
  public void onEmpty() {
    Message message = new Message();
    message.what = 102;
    this.fragment.handler.sendMessage(message);
  }

  @Override
  public void onSuccess(long timestamp, boolean hasMore, List<String> tags, com.zendalia.data.content.raw.info.ListInfo pageIndex,
                List<HjInfoListItem> content) {
    Message message = new Message();
    message.what = 101;
    message.obj = content;
    // strategyHasMore is set before sending, so the handler sees the current value when it
    // processes code 101.
    this.fragment.strategyHasMore = hasMore;
    this.fragment.handler.sendMessage(message);
  }
}

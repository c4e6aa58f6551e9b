/*
 * Turns the results of the news list request into messages for the fragment's handler. It sends
 * 104 with the items on success, 105 when empty and 106 on error.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Message;

import com.zendalia.data.content.raw.info.HjInfoListItem;

import java.util.List;

class NewsSecondListCallback implements com.zendalia.data.content.raw.callback.PagedListCallback<HjInfoListItem> {
  NewsSecondListCallback(FragmentNews fragment) {
    this.fragment = fragment;
  }

  final FragmentNews fragment;

  @Override
  public void onError(int httpStatusCode, int errorCode, String errorMessage) {
    // The error details are not passed on; only the code reaches the handler.
    Message message = new Message();
    message.what = 106;
    this.fragment.handler.sendMessage(message);
  }

  @Override
  public void onEmpty() {
    Message message = new Message();
    message.what = 105;
    this.fragment.handler.sendMessage(message);
  }

  @Override
  public void onSuccess(long timestamp, boolean hasMore, List<String> tags, com.zendalia.data.content.raw.info.ListInfo pageInfo,
                List<HjInfoListItem> infoList) {
    Message message = new Message();
    message.what = 104;
    message.obj = infoList;
    // newsHasMore is set before sending, so the handler sees the current value when it processes
    // code 104.
    this.fragment.newsHasMore = hasMore;
    this.fragment.handler.sendMessage(message);
  }
}

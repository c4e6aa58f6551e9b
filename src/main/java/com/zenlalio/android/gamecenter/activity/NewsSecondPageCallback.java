/*
 * Relays the outcome of one paged list request to the news activity's handler: message 104 with
 * the item list on success, 105 when empty and 106 on error, dropping the error details.
 */
package com.zenlalio.android.gamecenter.activity;

import com.zendalia.data.content.raw.info.HjInfoListItem;
import com.zendalia.data.content.raw.info.ListInfo;
import com.zendalia.data.content.raw.callback.PagedListCallback;

import java.util.List;

class NewsSecondPageCallback implements PagedListCallback<HjInfoListItem> {
    final ActivityNews newsActivity;

    NewsSecondPageCallback(ActivityNews newsActivity) {
        this.newsActivity = newsActivity;
    }

    @Override
    public void onError(int errorType, int errorCode, String message) {
        android.os.Message msg = new android.os.Message();
        msg.what = 106;
        newsActivity.handler.sendMessage(msg);
    }

    @Override
    public void onEmpty() {
        android.os.Message msg = new android.os.Message();
        msg.what = 105;
        newsActivity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(long total, boolean hasMore, List<String> tags, ListInfo pageInfo, List<HjInfoListItem> items) {

        android.os.Message msg = new android.os.Message();
        msg.what = 104;
        msg.obj = items;
        // newsHasMore is written before the message is queued, so the handler sees this page's
        // flag when it handles 104.
        newsActivity.newsHasMore = hasMore;
        newsActivity.handler.sendMessage(msg);

    }
}

/*
 * Relays the outcome of one paged list request to the news activity's handler: message 101 with
 * the item list on success, 102 when empty and 103 on error, dropping the error details.
 */
package com.zenlalio.android.gamecenter.activity;

import com.zendalia.data.content.raw.info.HjInfoListItem;
import com.zendalia.data.content.raw.info.ListInfo;
import com.zendalia.data.content.raw.callback.PagedListCallback;

import java.util.List;

class NewsFirstPageCallback implements PagedListCallback<HjInfoListItem> {
    final ActivityNews newsActivity;

    NewsFirstPageCallback(ActivityNews newsActivity) {
        this.newsActivity = newsActivity;
    }

    @Override
    public void onError(int errorType, int errorCode, String message) {
        android.os.Message msg = new android.os.Message();
        msg.what = 103;
        newsActivity.handler.sendMessage(msg);
    }

    @Override
    public void onEmpty() {
        android.os.Message msg = new android.os.Message();
        msg.what = 102;
        newsActivity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(long total, boolean hasMore, List<String> tags, ListInfo pageInfo, List<HjInfoListItem> items) {

        android.os.Message msg = new android.os.Message();
        msg.what = 101;
        msg.obj = items;
        // strategyHasMore is written before the message is queued, so the handler sees this page's
        // flag when it handles 101.
        newsActivity.strategyHasMore = hasMore;
        newsActivity.handler.sendMessage(msg);

    }
}

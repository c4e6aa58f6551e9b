/*
 * Relays the outcome of one paged list request to the news activity's handler: message 107 with
 * the item list on success, 108 when empty and 109 on error, dropping the error details.
 */
package com.zenlalio.android.gamecenter.activity;

import com.zendalia.data.content.raw.info.HjInfoListItem;
import com.zendalia.data.content.raw.info.ListInfo;
import com.zendalia.data.content.raw.callback.PagedListCallback;

import java.util.List;

class NewsThirdPageCallback implements PagedListCallback<HjInfoListItem> {
    final ActivityNews newsActivity;

    NewsThirdPageCallback(ActivityNews newsActivity) {
        this.newsActivity = newsActivity;
    }

    @Override
    public void onError(int errorType, int errorCode, String message) {
        android.os.Message msg = new android.os.Message();
        msg.what = 109;
        newsActivity.handler.sendMessage(msg);
    }

    @Override
    public void onEmpty() {
        android.os.Message msg = new android.os.Message();
        msg.what = 108;
        newsActivity.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(long total, boolean hasMore, List<String> tags, ListInfo pageInfo, List<HjInfoListItem> items) {

        android.os.Message msg = new android.os.Message();
        msg.what = 107;
        msg.obj = items;
        // reviewHasMore is written before the message is queued, so the handler sees this page's
        // flag when it handles 107.
        newsActivity.reviewHasMore = hasMore;
        newsActivity.handler.sendMessage(msg);
    }
}

/*
 * Reports the outcome of a paged list load: an empty page, a page of items with its total count
 * and list info, or an error.
 */
package com.zendalia.data.content.raw.callback;

import com.zendalia.data.content.raw.info.ListInfo;

import java.util.List;

public interface PagedListCallback<T> {
    public void onEmpty();

    /**
     * VideoListTask passes the parser's has-more flag as result and always passes null for logId.
     */
    public void onSuccess(long totalCount, boolean result, List<String> logId,
                          ListInfo info, List<T> items);

    public void onError(int codeType, int code, String message);
}

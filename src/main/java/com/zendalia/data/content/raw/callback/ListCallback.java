/*
 * Reports a stats list load in one of three ways: empty, a success with a total count, a flag and
 * the stats entries, or an error with id, code and message.
 */
package com.zendalia.data.content.raw.callback;

import com.zendalia.data.content.raw.stats.StatsData;

import java.util.List;

public interface ListCallback {
    public void onEmpty();

    public void onSuccess(long totalCount, boolean result, List<StatsData> staticsInfo);

    public void onError(int id, int code, String message);
}

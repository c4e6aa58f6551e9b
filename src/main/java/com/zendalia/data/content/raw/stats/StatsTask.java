/*
 * Runs the content-count request for one package and returns the result through an ObjectCallback.
 * On a good response it parses the counts and tags them with the package name. It merges them with
 * the local store through StatsManager, so the callback gets per-category differences rather than
 * raw totals. Parse failures, network failures and server errors are each turned into an onError
 * call. If no callback is set, the handlers do nothing, and a response is not even parsed.
 */
package com.zendalia.data.content.raw.stats;

import android.content.Context;

import com.zendalia.data.common.ErrorCodes;
import com.zendalia.data.content.raw.BaseDataTask;
import com.zendalia.data.content.raw.BaseParser;
import com.zendalia.data.content.raw.ErrorResult;
import com.zendalia.data.content.raw.callback.ObjectCallback;
import com.zendalia.data.net.BaseRequest;

import org.apache.http.HttpResponse;

public class StatsTask extends BaseDataTask<StatsData> {
    private Context context;
    private String packageName;
    /**
     * Must be set with setCallback before the request finishes, or every outcome is dropped.
     */
    private ObjectCallback<StatsData> callback = null;

    public StatsTask(Context context, String packageName) {
        super();
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    protected BaseRequest createRequest() {
        return new StatsRequestTask(context, packageName);
    }

    @Override
    protected BaseParser<StatsData> createParser() {
        return new StatsParser();
    }

    public void setCallback(ObjectCallback<StatsData> callback) {
        this.callback = callback;
    }

    /**
     * A null parse result is reported with the HTTP status as id and the parse error code and
     * message.
     */
    @Override
    public void handleResponse(HttpResponse response) {
        if (callback != null) {
            StatsData statsData = parser.parse(response);
            if (statsData != null) {
                // merge stats data with local database
                statsData.packageName = packageName;
                StatsManager statsManager = StatsManager
                        .getInstance(context);
                statsData = statsManager.mergeStats(statsData);
                callback.onSuccess(statsData);
            } else {
                callback.onError(response.getStatusLine().getStatusCode(),
                        ErrorCodes.PARSE_ERROR_CODE,
                        ErrorCodes.PARSE_ERROR_MESSAGE);
            }
        }
    }

    @Override
    public void onNetworkError() {
        if (callback != null) {
            callback.onError(0, ErrorCodes.NETWORK_ERROR_CODE,
                    ErrorCodes.NETWORK_ERROR_MESSAGE);
        }

    }

    @Override
    public void onErrorReceived(HttpResponse response) {
        if (callback != null) {
            ErrorResult errorResult = parser.parseError(response);
            if (errorResult != null) {
                callback.onError(response.getStatusLine().getStatusCode(),
                        errorResult.code, errorResult.message);
            } else {
                callback.onError(response.getStatusLine().getStatusCode(),
                        ErrorCodes.NETWORK_ERROR_CODE,
                        ErrorCodes.NETWORK_ERROR_MESSAGE);
            }
        }

    }

}

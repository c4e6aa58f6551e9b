/*
 * Loads one page of an album's videos and reports it through a PagedListCallback. createRequest
 * builds a VideoPageRequest from the album id and paging values. handleResponse turns the parsed
 * VideoListResult into onEmpty, onSuccess or onError. Network failures and server errors are
 * reported the same way as in the other data tasks. Nothing is reported while no callback is set.
 */
package com.zendalia.data.content.raw.video;

import android.content.Context;

import com.zendalia.data.common.ErrorCodes;
import com.zendalia.data.content.raw.BaseDataTask;
import com.zendalia.data.content.raw.BaseParser;
import com.zendalia.data.content.raw.ErrorResult;
import com.zendalia.data.content.raw.callback.PagedListCallback;
import com.zendalia.data.net.BaseRequest;

import org.apache.http.HttpResponse;

public class VideoListTask extends BaseDataTask<VideoListResult> {
    private Context context = null;
    private String albumId = "";
    private int pageSize = 10;
    private int page = 1;
    private int offset = 0;

    /**
     * Must be set before the request completes; every handler checks it and does nothing while it
     * is null.
     */
    private PagedListCallback<HjVideoListItem> callback;

    public VideoListTask(Context context, String albumId, int pageSize,
                         int page, int offset) {
        super();
        // Keeps the application context so the running task does not hold on to the caller's
        // Activity.
        this.context = context.getApplicationContext();
        this.albumId = albumId;
        this.pageSize = pageSize;
        this.page = page;
        this.offset = offset;
    }

    @Override
    protected BaseRequest createRequest() {
        return new VideoPageRequest(context, albumId, pageSize, page, offset);
    }

    @Override
    protected BaseParser<VideoListResult> createParser() {
        // The parser is VideoListParser2 (album info, tags and banners), not VideoListParser.
        return new VideoListParser2();
    }

    public void setCallback(PagedListCallback<HjVideoListItem> callback) {
        this.callback = callback;
    }

    @Override
    public void handleResponse(HttpResponse response) {
        if (callback != null) {
            VideoListResult result = parser.parse(response);
            if (result != null) {
                // An empty item list is reported as onEmpty even when totalCount is positive, for
                // example for a page beyond the last one.
                if (result.items.size() == 0) {
                    callback.onEmpty();
                } else {
                    // hasMore is passed as the boolean result, logId is always null, and the album
                    // info travels with the items.
                    callback.onSuccess(result.totalCount, result.hasMore, null,
                            result.info, result.items);
                }
            } else {
                // A null parse result is reported with the HTTP status as id and the parse error
                // code.
                callback.onError(response.getStatusLine().getStatusCode(),
                        ErrorCodes.PARSE_ERROR_CODE,
                        ErrorCodes.PARSE_ERROR_MESSAGE);
            }
        }
    }

    @Override
    public void onNetworkError() {
        if (callback != null) {
            // id 0 marks a failure that had no HTTP response.
            callback.onError(0, ErrorCodes.NETWORK_ERROR_CODE,
                    ErrorCodes.NETWORK_ERROR_MESSAGE);
        }
    }

    @Override
    public void onErrorReceived(HttpResponse response) {
        if (callback != null) {
            // Uses the server's own error code and message when they can be read, and otherwise
            // the network error code.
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

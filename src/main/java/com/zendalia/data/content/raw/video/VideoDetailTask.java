/*
 * Fetches one video's details and returns them through an ObjectCallback. createRequest and
 * createParser supply the request and parser for the given id and platform. handleResponse passes
 * the parsed VideoDetail straight to the callback, with no local merging. Parse failures, network
 * failures and server errors become onError calls. Every handler does nothing while no callback is
 * set.
 */
package com.zendalia.data.content.raw.video;

import android.content.Context;

import com.zendalia.data.common.ErrorCodes;
import com.zendalia.data.content.raw.BaseDataTask;
import com.zendalia.data.content.raw.BaseParser;
import com.zendalia.data.content.raw.ErrorResult;
import com.zendalia.data.content.raw.callback.ObjectCallback;
import com.zendalia.data.net.BaseRequest;

import org.apache.http.HttpResponse;

public class VideoDetailTask extends BaseDataTask<VideoDetail> {

    private Context context = null;
    private String videoId = "1";
    /**
     * Must be set before the request completes; every handler returns quietly while it is null.
     */
    private ObjectCallback<VideoDetail> callback = null;
    private int platform = 0;

    public VideoDetailTask(Context context, String videoId, int platform) {
        super();
        // Keeping the application context rather than the caller's context means the task does not
        // hold on to an Activity while the request runs.
        this.context = context.getApplicationContext();
        this.videoId = videoId;
        this.platform = platform;
    }

    @Override
    protected BaseRequest createRequest() {
        return new VideoDetailRequest(context, videoId, platform);
    }

    @Override
    protected BaseParser<VideoDetail> createParser() {
        return new VideoDetailParser();
    }

    public void setCallback(ObjectCallback<VideoDetail> callback) {
        this.callback = callback;
    }

    @Override
    public void handleResponse(HttpResponse response) {
        if (callback != null) {
            // The parser returns non-null for any non-empty JSON with "info", so a partly filled
            // detail still reaches onSuccess.
            VideoDetail detail = parser.parse(response);
            if (detail != null) {
                callback.onSuccess(detail);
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

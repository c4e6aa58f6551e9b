package com.zendalia.data.content.raw.article;

import android.content.Context;

import com.zendalia.data.common.ErrorCodes;
import com.zendalia.data.content.raw.BaseDataTask;
import com.zendalia.data.content.raw.BaseParser;
import com.zendalia.data.content.raw.ContentSource;
import com.zendalia.data.content.raw.ErrorResult;
import com.zendalia.data.content.raw.callback.ObjectCallback;
import com.zendalia.data.content.raw.info.d;
import com.zendalia.data.net.BaseRequest;

import org.apache.http.HttpResponse;

/**
 * Loads one article's detail and reports it through an ObjectCallback.
 */
public class ArticleDetailTask extends BaseDataTask<d> {
    private final Context context;
    private final String articleId;
    private final ContentSource source;
    private ObjectCallback<d> callback = null;

    public ArticleDetailTask(Context context, String articleId, ContentSource source) {
        this.context = context.getApplicationContext();
        this.articleId = articleId;
        this.source = source;
    }

    public void setCallback(ObjectCallback<d> callback) {
        this.callback = callback;
    }

    @Override
    protected BaseRequest createRequest() {
        return new ArticleDetailRequest(context, articleId, source);
    }

    @Override
    protected BaseParser<d> createParser() {
        return new ArticleDetailParser();
    }

    @Override
    public void handleResponse(HttpResponse response) {
        if (callback != null) {
            d detail = parser.parse(response);
            if (detail != null) {
                callback.onSuccess(detail);
            } else {
                callback.onError(response.getStatusLine().getStatusCode(),
                        ErrorCodes.PARSE_ERROR_CODE, ErrorCodes.PARSE_ERROR_MESSAGE);
            }
        }
    }

    @Override
    public void onNetworkError() {
        if (callback != null) {
            callback.onError(0, ErrorCodes.NETWORK_ERROR_CODE, ErrorCodes.NETWORK_ERROR_MESSAGE);
        }
    }

    @Override
    public void onErrorReceived(HttpResponse response) {
        if (callback != null) {
            ErrorResult error = parser.parseError(response);
            if (error != null) {
                callback.onError(response.getStatusLine().getStatusCode(), error.code, error.message);
            } else {
                callback.onError(response.getStatusLine().getStatusCode(),
                        ErrorCodes.NETWORK_ERROR_CODE, ErrorCodes.NETWORK_ERROR_MESSAGE);
            }
        }
    }
}

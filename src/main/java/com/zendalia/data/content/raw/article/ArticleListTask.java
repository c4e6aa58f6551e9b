package com.zendalia.data.content.raw.article;

import android.content.Context;

import com.zendalia.data.common.ErrorCodes;
import com.zendalia.data.content.raw.BaseDataTask;
import com.zendalia.data.content.raw.BaseParser;
import com.zendalia.data.content.raw.ContentSource;
import com.zendalia.data.content.raw.ErrorResult;
import com.zendalia.data.content.raw.callback.PagedListCallback;
import com.zendalia.data.content.raw.info.HjInfoListItem;
import com.zendalia.data.net.BaseRequest;

import org.apache.http.HttpResponse;

/**
 * Loads one page of a package's articles of one type and reports empty, success or error.
 */
public class ArticleListTask extends BaseDataTask<ArticleListResult> {
    private final Context context;
    private final int type;
    private final String packageName;
    private final String gameName;
    private final int pageSize;
    private final int page;
    private final ContentSource source;
    private PagedListCallback<HjInfoListItem> callback = null;

    public ArticleListTask(Context context, int type, String packageName, String gameName,
                           int pageSize, int page, ContentSource source) {
        this.context = context.getApplicationContext();
        this.type = type;
        this.packageName = packageName;
        this.gameName = gameName;
        this.pageSize = pageSize;
        this.page = page;
        this.source = source;
    }

    public void setCallback(PagedListCallback<HjInfoListItem> callback) {
        this.callback = callback;
    }

    @Override
    protected BaseRequest createRequest() {
        return new ArticleListRequest(context, type, packageName, gameName, pageSize, page, source);
    }

    @Override
    protected BaseParser<ArticleListResult> createParser() {
        return new ArticleListParser();
    }

    @Override
    public void handleResponse(HttpResponse response) {
        if (callback != null) {
            ArticleListResult result = parser.parse(response);
            if (result == null) {
                callback.onError(response.getStatusLine().getStatusCode(),
                        ErrorCodes.PARSE_ERROR_CODE, ErrorCodes.PARSE_ERROR_MESSAGE);
            } else if (result.items.size() == 0) {
                callback.onEmpty();
            } else {
                callback.onSuccess(result.totalCount, result.hasMore, result.tags, result.info,
                        result.items);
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

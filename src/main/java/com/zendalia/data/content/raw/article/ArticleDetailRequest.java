package com.zendalia.data.content.raw.article;

import android.content.Context;

import com.zendalia.data.common.ApiUrls;
import com.zendalia.data.content.raw.ContentSource;
import com.zendalia.data.net.BaseRequest;
import com.zendalia.data.net.HttpMethod;
import com.zendalia.data.net.RequestMode;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * GET request for one article's detail, using the articleByIdUrl template.
 */
class ArticleDetailRequest extends BaseRequest {
    private final String articleId;
    private final int from;

    ArticleDetailRequest(Context context, String articleId, ContentSource source) {
        super(context, HttpMethod.Get);
        this.articleId = URLEncoder.encode(articleId);
        this.from = source.ordinal();
    }

    @Override
    protected String getUrl() {
        // id, device id, "20003a", from: the same order as the video detail request.
        return String.format(ApiUrls.articleByIdUrl, articleId, getDeviceId(), "20003a", from);
    }

    @Override
    protected void prepareRequest(HttpUriRequest request) {
    }

    @Override
    protected HttpEntity getEntity() {
        return null;
    }

    @Override
    public String getName() {
        return "HjRequestArticleDetailTask";
    }

    @Override
    protected RequestMode getMode() {
        return RequestMode.addnew;
    }
}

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
 * GET request for one page of a package's articles of one type, using the articleByPackageUrl
 * template without thumbnails.
 */
class ArticleListRequest extends BaseRequest {
    private final int type;
    private final String packageName;
    private final String gameName;
    private final int pageSize;
    private final int page;
    private final int from;

    ArticleListRequest(Context context, int type, String packageName, String gameName,
                       int pageSize, int page, ContentSource source) {
        super(context, HttpMethod.Get);
        this.type = type;
        this.packageName = URLEncoder.encode(packageName);
        // A missing game name is sent empty rather than as "null".
        this.gameName = gameName == null ? "" : URLEncoder.encode(gameName);
        this.pageSize = pageSize;
        this.page = page;
        this.from = source.ordinal();
    }

    @Override
    protected String getUrl() {
        return String.format(ApiUrls.articleByPackageUrl, type, 0, packageName, gameName,
                page, pageSize, from);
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
        return "HjRequestArticleListTask";
    }

    @Override
    protected RequestMode getMode() {
        return RequestMode.addnew;
    }
}

/*
 * Describes the GET request for one page of an album's videos, built from ApiUrls.albumDetailUrl.
 * It sends no body and adds no extra headers.
 */
package com.zendalia.data.content.raw.video;

import android.content.Context;

import com.zendalia.data.common.ApiUrls;
import com.zendalia.data.net.BaseRequest;
import com.zendalia.data.net.HttpMethod;
import com.zendalia.data.net.RequestMode;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;

class VideoPageRequest extends BaseRequest {
    private String albumId = "";
    private int pageSize = 10;
    private int page = 1;
    private int offset = 0;

    public VideoPageRequest(Context context, String albumId, int pageSize,
                            int page, int offset) {
        super(context, HttpMethod.Get);
        // Encoded once so getUrl can place the id directly into the query.
        this.albumId = URLEncoder.encode(albumId);
        this.pageSize = pageSize;
        this.page = page;
        this.offset = offset;
    }

    @Override
    protected String getUrl() {
        // Format arguments in order: encoded album id, device id, fixed client string, page,
        // pageSize, offset. Example: page 2, pageSize 10, offset 0 fill the last three slots as 2,
        // 10, 0.
        String requestUrl = String.format(ApiUrls.albumDetailUrl, albumId,
                getDeviceId(), "20003a", page, pageSize, offset);
        return requestUrl;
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
        // Same name string as VideoFilterRequest.
        return "HjRequestVideoListTask";
    }

    @Override
    protected RequestMode getMode() {
        return RequestMode.addnew;
    }
}

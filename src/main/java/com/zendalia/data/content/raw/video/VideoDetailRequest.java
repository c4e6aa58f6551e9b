/*
 * Describes the GET request for one video's details, built from ApiUrls.videoByIdUrl. It sends no
 * body and adds no extra headers.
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

class VideoDetailRequest extends BaseRequest {
    /**
     * The default is always replaced by the encoded id passed to the constructor.
     */
    private String videoId = "1";
    private Context context;
    private int platform;

    public VideoDetailRequest(Context context, String videoId, int platform) {
        super(context, HttpMethod.Get);
        // Encoded here so the id can go straight into the query string.
        this.videoId = URLEncoder.encode(videoId);
        this.context = context;
        this.platform = platform;
    }

    @Override
    protected String getUrl() {
        // Format arguments in order: encoded video id, device id, fixed client string, then the
        // platform number.
        String requestUrl = String.format(ApiUrls.videoByIdUrl, videoId,
                getDeviceId(), "20003a", platform);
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
        return "HjRequestVideoDetailTask";
    }

    @Override
    protected RequestMode getMode() {
        return RequestMode.addnew;
    }
}

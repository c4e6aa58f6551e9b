/*
 * Describes the GET request for a page of videos filtered by package, type tag and an optional
 * tag. It picks one of two URL templates from ApiUrls, depending on whether a tag was given. It
 * sends no body and uses the same request name as VideoPageRequest.
 */
package com.zendalia.data.content.raw.video;

import android.content.Context;
import android.text.TextUtils;

import com.zendalia.data.common.ApiUrls;
import com.zendalia.data.net.BaseRequest;
import com.zendalia.data.net.HttpMethod;
import com.zendalia.data.net.RequestMode;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;

class VideoFilterRequest extends BaseRequest {
    private String packageName = "";
    private String typeTag = "";
    /**
     * Stays empty when no tag is given, and getUrl uses that to pick the untagged template.
     */
    private String tag = "";
    private int pageSize = 10;
    private int page = 1;
    private int offset = 0;
    private int platform;

    public VideoFilterRequest(int platform, Context context,
                              String packageName, String typeTag, String tag, int pageSize,
                              int page, int offset) {
        super(context, HttpMethod.Get);
        this.packageName = URLEncoder.encode(packageName);
        this.typeTag = URLEncoder.encode(typeTag);
        // Only a non-empty tag is encoded. A null or empty tag leaves the field as "", so the
        // untagged template is used.
        if (!TextUtils.isEmpty(tag)) {
            this.tag = URLEncoder.encode(tag);
        }
        this.pageSize = pageSize;
        this.page = page;
        this.platform = platform;
        this.offset = offset;
    }

    @Override
    protected String getUrl() {
        String requestUrl = "";
        // Example: tag "" gives videoByPackageUrl with arguments platform, package, typeTag, page,
        // pageSize, offset. Tag "x" gives videoByPackageTagUrl with the encoded tag inserted after
        // typeTag.
        if (tag == null || tag.equals("")) {
            requestUrl = String.format(ApiUrls.videoByPackageUrl, platform,
                    packageName, typeTag, page, pageSize, offset);
        } else {
            requestUrl = String.format(ApiUrls.videoByPackageTagUrl, platform,
                    packageName, typeTag, tag, page, pageSize, offset);
        }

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
        return "HjRequestVideoListTask";
    }

    @Override
    protected RequestMode getMode() {
        return RequestMode.addnew;
    }

}

/*
 * Describes the GET request that reports a download. It appends a fixed query with the encoded
 * package name to ApiUrls.reportUrl and sends no body.
 */
package com.zendalia.data.download;

import android.content.Context;

import com.zendalia.data.common.ApiUrls;
import com.zendalia.data.net.BaseRequest;
import com.zendalia.data.net.HttpMethod;
import com.zendalia.data.net.RequestMode;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;

public class SendDownloadInfoTask extends BaseRequest {

    private String packageName = "";

    public SendDownloadInfoTask(Context context, String packageName) {
        super(context, HttpMethod.Get);
        // URLEncoder turns a space into "+", so "a b" is sent as package=a+b.
        this.packageName = URLEncoder.encode(packageName);
    }

    @Override
    protected String getUrl() {
        // The action and client values are fixed; only the package name varies.
        String requestUrl = String.format(ApiUrls.reportUrl + "?a=reportdownload&c=sdk&package=%s",
                packageName);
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
        return "HjSendDownloadInfoTask";
    }

    @Override
    protected RequestMode getMode() {
        return RequestMode.addnew;
    }
}

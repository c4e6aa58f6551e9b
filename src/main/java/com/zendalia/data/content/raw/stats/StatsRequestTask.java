/*
 * Describes the GET request that fetches content counts for one package. The URL is built from
 * ApiUrls.gameResourceCountUrl. The request sends no body and adds no extra headers.
 */
package com.zendalia.data.content.raw.stats;

import android.content.Context;

import com.zendalia.data.common.ApiUrls;
import com.zendalia.data.net.BaseRequest;
import com.zendalia.data.net.HttpMethod;
import com.zendalia.data.net.RequestMode;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;

public class StatsRequestTask extends BaseRequest {
    private Context context;
    private String packageName = "";

    public StatsRequestTask(Context context, String packageName) {
        super(context, HttpMethod.Get);
        // The package name is URL-encoded once here, so getUrl can insert it into the query as it
        // is.
        this.packageName = URLEncoder.encode(packageName);
    }

    @Override
    protected String getUrl() {
        // Format arguments in order: encoded package name, device id from the base request, then a
        // fixed client string.
        String requestUrl = String.format(ApiUrls.gameResourceCountUrl,
                packageName, getDeviceId(), "20003a");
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
        return "HjRequestResStatusTask";
    }

    @Override
    protected RequestMode getMode() {
        return RequestMode.addnew;
    }
}

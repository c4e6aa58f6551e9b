/*
 * Describes the GET request sent at app start to the report service. It carries no parameters or
 * body and uses updateold mode, unlike the other requests here, which use addnew.
 */
package com.zendalia.data.switcher;

import android.content.Context;

import com.zendalia.data.common.ApiUrls;
import com.zendalia.data.net.BaseRequest;
import com.zendalia.data.net.HttpMethod;
import com.zendalia.data.net.RequestMode;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;

public class SendInitTimeTask extends BaseRequest {

    public SendInitTimeTask(Context context) {
        super(context, HttpMethod.Get);
    }

    @Override
    protected String getUrl() {
        // No arguments are passed, so the result is just reportUrl followed by the fixed path,
        // which ends with a bare "?".
        String requestUrl = String.format(ApiUrls.reportUrl + "/api/sdk/reportAppStartTime?");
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
        return "HjSendInitTimeTask";
    }

    @Override
    protected RequestMode getMode() {
        return RequestMode.updateold;
    }

}

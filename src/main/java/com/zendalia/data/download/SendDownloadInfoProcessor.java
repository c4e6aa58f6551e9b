/*
 * Reports a package download to the report service and only logs the outcome. createRequest
 * supplies a SendDownloadInfoTask for the package. The response handlers write to the logger and
 * return nothing to any caller.
 */
package com.zendalia.data.download;

import android.content.Context;

import com.zendalia.data.common.Logger;
import com.zendalia.data.common.ResponseParser;
import com.zendalia.data.monitor.BaseTask;
import com.zendalia.data.net.BaseRequest;

import org.apache.http.HttpResponse;
import org.json.JSONObject;

public class SendDownloadInfoProcessor extends BaseTask {

    private static final Logger logger = Logger
            .getLogger("HjSendDownloadInfoProcessor");
    private Context context = null;
    private String packageName = "";

    public SendDownloadInfoProcessor(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    protected BaseRequest createRequest() {
        return new SendDownloadInfoTask(context, packageName);
    }

    @Override
    public void handleResponse(HttpResponse response) {
        JSONObject json = ResponseParser.readJson(response);
        // Success is judged only by the presence of a "succ" key; its value is not read.
        if (json.has("succ")) {
            logger.info("SendDownloadSuccess~");
        } else {
            logger.warn("not really sendDownloadSuccess!!!maybe network respond error!!!");
        }
    }

    @Override
    public void onNetworkError() {
        logger.warn("onNetworkError");
    }

    @Override
    public void onErrorReceived(HttpResponse response) {
        // The error body is read as text so it can appear in the warning next to the HTTP status.
        String errorInfo = ResponseParser.readString(response);
        logger.warn("onErrorReceived. StatusCode = "
                + response.getStatusLine().getStatusCode() + ";errorInfo = "
                + errorInfo);
    }
}

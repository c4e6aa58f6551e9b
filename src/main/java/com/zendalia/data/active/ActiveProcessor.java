package com.zendalia.data.active;

import android.content.Context;

import com.zendalia.data.common.ApiUrls;
import com.zendalia.data.common.Logger;
import com.zendalia.data.common.ResponseParser;
import com.zendalia.data.monitor.BaseTask;
import com.zendalia.data.net.BaseRequest;
import com.zendalia.data.net.HttpMethod;
import com.zendalia.data.net.RequestMode;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Reports the activation of this installation once; a reply with "succ" marks it done in the store.
 */
public class ActiveProcessor extends BaseTask {
    private static final Logger logger = Logger.getLogger("HjActiveProcessor");

    private final Context context;
    private final ActiveFlagStore store;

    public ActiveProcessor(Context context, ActiveFlagStore store) {
        this.context = context;
        this.store = store;
    }

    @Override
    public void execute() {
        if (store.isAllowed()) {
            super.execute();
        }
    }

    @Override
    protected BaseRequest createRequest() {
        return new BaseRequest(context, HttpMethod.Get) {
            @Override
            protected String getUrl() {
                return ApiUrls.reportUrl + "?a=reportactive&c=sdk";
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
                return "HjSendActiveTask";
            }

            @Override
            protected RequestMode getMode() {
                return RequestMode.updateold;
            }
        };
    }

    @Override
    public void handleResponse(HttpResponse response) {
        if (ResponseParser.readJson(response).has("succ")) {
            store.setActivated();
            logger.info("active sent");
        } else {
            logger.warn("active reply without succ");
        }
    }

    @Override
    public void onNetworkError() {
        logger.warn("onNetworkError");
    }

    @Override
    public void onErrorReceived(HttpResponse response) {
        logger.warn("onErrorReceived. StatusCode = " + response.getStatusLine().getStatusCode()
                + ";errorInfo = " + ResponseParser.readString(response));
    }
}

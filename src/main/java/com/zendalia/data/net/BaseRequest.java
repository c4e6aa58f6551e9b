package com.zendalia.data.net;

import android.content.Context;

import com.zendalia.data.common.CommonInfo;
import com.zendalia.data.common.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * One HTTP call of the data library. Subclasses give the URL, entity and mode; process() sends it
 * with the common parameters appended and reports the outcome to the source.
 */
public abstract class BaseRequest {
    private static final Logger log = Logger.getLogger("BaseRequest");
    private static final int TIMEOUT_MS = 15000;

    private final Context context;
    private final HttpMethod method;
    private RequestSource source;

    public BaseRequest(Context context, HttpMethod method) {
        this.context = context;
        this.method = method;
    }

    protected abstract String getUrl();

    protected abstract void prepareRequest(HttpUriRequest request);

    protected abstract HttpEntity getEntity();

    public abstract String getName();

    protected abstract RequestMode getMode();

    public void setSource(RequestSource source) {
        this.source = source;
    }

    RequestSource getSource() {
        return source;
    }

    RequestMode mode() {
        return getMode();
    }

    public String getThreadName() {
        return "zendalia-" + getName();
    }

    /** The app id the server knows this installation by. */
    protected String getDeviceId() {
        return CommonInfo.getInstance(context).getAppId();
    }

    /**
     * Sends the request on the calling thread. Returns false when no response could be had, after
     * the source was told through onNetworkError.
     */
    public boolean process() {
        String url = CommonInfo.getInstance(context).appendCommonParams(getUrl());
        HttpUriRequest request;
        if (method == HttpMethod.Post) {
            HttpPost post = new HttpPost(url);
            HttpEntity entity = getEntity();
            if (entity != null) {
                post.setEntity(entity);
            }
            request = post;
        } else {
            request = new HttpGet(url);
        }
        prepareRequest(request);
        HttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        try {
            HttpResponse response = client.execute(request);
            try {
                deliver(response);
            } finally {
                EntityUtils.consume(response.getEntity());
            }
            return true;
        } catch (IOException e) {
            log.logError(getName() + " failed: " + url, e);
            if (source != null) {
                source.onNetworkError();
            }
            return false;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    private void deliver(HttpResponse response) {
        if (source == null) {
            return;
        }
        int status = response.getStatusLine().getStatusCode();
        if (status >= 200 && status < 300) {
            source.handleResponse(response);
        } else {
            source.onErrorReceived(response);
        }
    }
}

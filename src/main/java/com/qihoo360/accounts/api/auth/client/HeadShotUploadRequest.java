package com.qihoo360.accounts.api.auth.client;

import android.content.Context;

import com.qihoo360.accounts.api.request.RequestCallback;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * A call of any server method with the given params, sent with the given cookies (Q and T).
 * Used for the avatar upload and for QucRpcClient.
 */
public class HeadShotUploadRequest implements RequestCallback {

    private final AuthClient client;
    private final String method;
    private final List<? extends NameValuePair> params;
    private final Map<String, String> cookies;

    public HeadShotUploadRequest(Context context, AuthClient client, String method, List<? extends NameValuePair> params, Map<String, String> cookies) {
        this.client = client;
        this.method = method;
        this.params = params;
        this.cookies = cookies;
    }

    @Override
    public URI getUri() {
        return client.getUri();
    }

    @Override
    public List<NameValuePair> getParams() {
        return client.buildParams(method, params);
    }

    @Override
    public String buildCookie(Map<String, String> extra) {
        Map<String, String> all = new HashMap<String, String>();
        if (cookies != null) {
            all.putAll(cookies);
        }
        if (extra != null) {
            all.putAll(extra);
        }
        return client.buildCookie(null, null, all);
    }

    @Override
    public String decode(String response) {
        return client.decode(response);
    }
}

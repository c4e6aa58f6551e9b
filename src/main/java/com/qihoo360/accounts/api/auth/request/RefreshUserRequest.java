package com.qihoo360.accounts.api.auth.request;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.request.RequestCallback;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Reads the user signed in with Q and T: the extra fields wanted (comma separated), the service
 * asked for and, when given, the user name.
 */
public class RefreshUserRequest implements RequestCallback {

    private final AuthClient client;
    private final String authQ;
    private final String authT;
    private final Set<String> extraFields;
    private final String service;
    private final String userName;

    public RefreshUserRequest(Context context, AuthClient client, String authQ, String authT, Set<String> extraFields, String service) {
        this(context, client, authQ, authT, extraFields, service, null);
    }

    public RefreshUserRequest(Context context, AuthClient client, String authQ, String authT, Set<String> extraFields, String service, String userName) {
        this.client = client;
        this.authQ = authQ;
        this.authT = authT;
        this.extraFields = extraFields;
        this.service = service;
        this.userName = userName;
    }

    @Override
    public URI getUri() {
        return client.getUri();
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (extraFields != null && !extraFields.isEmpty()) {
            params.add(new BasicNameValuePair("fields", TextUtils.join(",", extraFields)));
        }
        params.add(new BasicNameValuePair("service", service));
        params.add(new BasicNameValuePair("username", userName));
        return client.buildParams("UserIntf.getUserInfo", params);
    }

    @Override
    public String buildCookie(Map<String, String> cookies) {
        return client.buildCookie(authQ, authT, cookies);
    }

    @Override
    public String decode(String response) {
        return client.decode(response);
    }
}

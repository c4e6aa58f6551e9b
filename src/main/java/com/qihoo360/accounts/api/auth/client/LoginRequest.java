package com.qihoo360.accounts.api.auth.client;

import android.content.Context;

import com.qihoo360.accounts.api.request.RequestCallback;
import com.qihoo360.accounts.util.DigestUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Login with account and password (sent as its digest). A Q/T token, when given, goes along as
 * cookies.
 */
public class LoginRequest implements RequestCallback {

    private final AuthClient client;
    private final AuthToken authToken;
    private final String account;
    private final String password;
    private final boolean autologin;
    private final String dev;

    public LoginRequest(Context context, AuthClient client, AuthToken authToken, String account, String password, boolean autologin, String dev) {
        this.client = client;
        this.authToken = authToken;
        this.account = account;
        this.password = password;
        this.autologin = autologin;
        this.dev = dev;
    }

    @Override
    public URI getUri() {
        return client.getUri();
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("account", account));
        params.add(new BasicNameValuePair("password", DigestUtils.digest(password)));
        params.add(new BasicNameValuePair("is_keep_alive", autologin ? "1" : "0"));
        params.add(new BasicNameValuePair("dev", dev));
        return client.buildParams("CommonAccount.login", params);
    }

    @Override
    public String buildCookie(Map<String, String> cookies) {
        if (authToken == null) {
            return client.buildCookie(null, null, cookies);
        }
        return client.buildCookie(authToken.value, authToken.id, cookies);
    }

    @Override
    public String decode(String response) {
        return client.decode(response);
    }
}

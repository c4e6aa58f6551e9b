package com.qihoo360.accounts.api.auth.request;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.request.RequestCallback;
import com.qihoo360.accounts.util.DigestUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the server to send the activation mail of an account again, to email when given. The
 * password is sent (as its digest) only when not empty.
 */
public class SendActiveEmailRequest implements RequestCallback {

    private final AuthClient client;
    private final String userName;
    private final String password;
    private final String email;

    public SendActiveEmailRequest(Context context, AuthClient client, String userName, String password, String email) {
        this.client = client;
        this.userName = userName;
        this.password = password;
        this.email = email;
    }

    @Override
    public URI getUri() {
        return client.getUri();
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", userName));
        if (!TextUtils.isEmpty(password)) {
            params.add(new BasicNameValuePair("password", DigestUtils.digest(password)));
        }
        params.add(new BasicNameValuePair("email", email));
        return client.buildParams("CommonAccount.sendActiveEmail", params);
    }

    @Override
    public String buildCookie(Map<String, String> cookies) {
        return client.buildCookie(null, null, cookies);
    }

    @Override
    public String decode(String response) {
        return client.decode(response);
    }
}

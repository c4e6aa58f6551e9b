package com.qihoo360.accounts.api.auth.task;

import android.content.Context;

import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.request.RequestCallback;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asks the server to send a verification code to a phone; type says how it is delivered.
 */
public class SendCodeTask implements RequestCallback {

    private final AuthClient client;
    private final String phoneNumber;
    private final int type;

    public SendCodeTask(Context context, AuthClient client, String phoneNumber, int type) {
        this.client = client;
        this.phoneNumber = phoneNumber;
        this.type = type;
    }

    @Override
    public URI getUri() {
        return client.getUri();
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mobile", phoneNumber));
        params.add(new BasicNameValuePair("type", Integer.toString(type)));
        return client.buildParams("CommonAccount.sendSmsCode", params);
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

package com.qihoo360.accounts.api.auth.request;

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
 * Polls the result of an up-SMS registration, found by the nonce the SMS carried.
 */
public class SmsRegisterRequest implements RequestCallback {

    private final AuthClient client;
    private final String nonce;

    public SmsRegisterRequest(Context context, AuthClient client, String nonce) {
        this.client = client;
        this.nonce = nonce;
    }

    @Override
    public URI getUri() {
        return client.getUri();
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("nonce", nonce));
        return client.buildParams("CommonAccount.getUpSmsRegResult", params);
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

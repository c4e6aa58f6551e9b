package com.qihoo360.accounts.api.auth.task;

import android.content.Context;

import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.request.RequestCallback;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Asks for a new captcha image; the reply body is the image, its id comes as "sc".
 */
public class CaptchaTask implements RequestCallback {

    private final AuthClient client;

    public CaptchaTask(Context context, AuthClient client) {
        this.client = client;
    }

    @Override
    public URI getUri() {
        return client.getUri();
    }

    @Override
    public List<NameValuePair> getParams() {
        return client.buildParams("CommonAccount.getCaptcha", null);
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

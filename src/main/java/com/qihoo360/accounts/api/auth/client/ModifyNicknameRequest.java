package com.qihoo360.accounts.api.auth.client;

import android.content.Context;

import com.qihoo360.accounts.api.request.RequestCallback;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sets the nickname of the user signed in with Q and T.
 */
public class ModifyNicknameRequest implements RequestCallback {

    private final AuthClient client;
    private final String authQ;
    private final String authT;
    private final String nickname;

    public ModifyNicknameRequest(Context context, AuthClient client, String authQ, String authT, String nickname) {
        this.client = client;
        this.authQ = authQ;
        this.authT = authT;
        this.nickname = nickname;
    }

    @Override
    public URI getUri() {
        return client.getUri();
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("nickname", nickname));
        return client.buildParams("UserIntf.modifyNickName", params);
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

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
 * Changes the password of an account; both passwords are sent as their digests.
 */
public class ModifyPwdRequest implements RequestCallback {

    private final AuthClient client;
    private final String account;
    private final String oldPassword;
    private final String newPassword;

    public ModifyPwdRequest(Context context, AuthClient client, String account, String oldPassword, String newPassword) {
        this.client = client;
        this.account = account;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public URI getUri() {
        return client.getUri();
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("account", account));
        params.add(new BasicNameValuePair("oldpwd", DigestUtils.digest(oldPassword)));
        params.add(new BasicNameValuePair("newpwd", DigestUtils.digest(newPassword)));
        return client.buildParams("CommonAccount.modifyPwd", params);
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

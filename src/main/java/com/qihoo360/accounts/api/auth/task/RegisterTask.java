package com.qihoo360.accounts.api.auth.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.client.AuthClient;
import com.qihoo360.accounts.api.auth.client.AuthToken;
import com.qihoo360.accounts.api.request.RequestCallback;
import com.qihoo360.accounts.util.DigestUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registers an account by e-mail (setEmailParams) or by phone with an SMS code (setSmsParams).
 * The password is sent as its digest; a captcha, when given, as vc (answer) and sc (its id).
 */
public class RegisterTask implements RequestCallback {

    private final AuthClient client;
    private final AuthToken captcha;
    private final List<NameValuePair> params = new ArrayList<NameValuePair>();
    private String method;

    public RegisterTask(Context context, AuthClient client, AuthToken captcha) {
        this.client = client;
        this.captcha = captcha;
    }

    /**
     * sendMail asks the server to mail the activation link.
     */
    public void setEmailParams(String email, String password, boolean sendMail, String bizParams) {
        method = "CommonAccount.regEmail";
        params.clear();
        params.add(new BasicNameValuePair("account", email));
        params.add(new BasicNameValuePair("password", DigestUtils.digest(password)));
        params.add(new BasicNameValuePair("sendmail", sendMail ? "1" : "0"));
        addBizParams(bizParams);
    }

    public void setSmsParams(String phoneNumber, String password, String smsCode, String bizParams) {
        method = "CommonAccount.regMobile";
        params.clear();
        params.add(new BasicNameValuePair("account", phoneNumber));
        params.add(new BasicNameValuePair("password", DigestUtils.digest(password)));
        params.add(new BasicNameValuePair("smscode", smsCode));
        addBizParams(bizParams);
    }

    private void addBizParams(String bizParams) {
        if (!TextUtils.isEmpty(bizParams)) {
            params.add(new BasicNameValuePair("bizparams", bizParams));
        }
    }

    @Override
    public URI getUri() {
        return client.getUri();
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> all = new ArrayList<NameValuePair>(params);
        if (captcha != null) {
            all.add(new BasicNameValuePair("vc", captcha.value));
            all.add(new BasicNameValuePair("sc", captcha.id));
        }
        return client.buildParams(method, all);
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

/*
 * Handles the reply to an asynchronous login-style POST made for an EmailRegister. It turns the
 * body and the response headers into a LoginResult, or into an error code, and posts that to the
 * owner's handler. Success needs both Q and T in the headers and a user id in the body's data.
 * Those header values, not the body's, become the result's authQ and authT. The message codes are
 * 0 for success, 1 for error, and 11 and 12 for the captcha cases.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.response.UserDataResponse;
import com.qihoo360.accounts.api.auth.model.LoginResult;
import com.qihoo360.accounts.api.request.RequestCallback;
import com.qihoo360.accounts.api.request.wrapper.AsyncStringPostRequestWrapper;

import java.util.Map;

class LoginTask extends AsyncStringPostRequestWrapper {

    final EmailRegister owner;
    final String account;

    LoginTask(EmailRegister owner, Context ctx, RequestCallback callback, String account) {
        super(ctx, callback);
        this.owner = owner;
        this.account = account;
    }

    @Override
    protected void onSuccess(String response) {
        UserDataResponse baseResponse = new UserDataResponse();
        if (!baseResponse.parse(response) || baseResponse.errorCode != 0) {
            // Captcha codes get their own messages only when an account was given. With a null
            // account every failure posts what 1 with arg2 0 and an empty message. For example,
            // code 5010 with account "a" posts what 11, while with a null account it posts (1,
            // 10000, 0, "").
            if (account != null && baseResponse.errorCode == 5010) {
                owner.handler.obtainMessage(11).sendToTarget();
            } else if (account != null && baseResponse.errorCode == 5011) {
                owner.handler.obtainMessage(12, 10000, baseResponse.errorCode, baseResponse.errorMessage).sendToTarget();
            } else {
                int errorCode = account != null ? baseResponse.errorCode : 0;
                String errorMessage = account != null && !TextUtils.isEmpty(baseResponse.errorMessage) ? baseResponse.errorMessage : "";
                owner.handler.obtainMessage(1, 10000, errorCode, errorMessage).sendToTarget();
            }
            return;
        }

        // These are the headers of this same request, read only after the body has been accepted.
        Map<String, String> resultMap = super.getResponseHeaders();
        // 密文
        String q;
        if (resultMap != null && resultMap.containsKey("Q")) {
            q = resultMap.get("Q");
        } else {
            q = "";
        }
        // token
        String t;
        if (resultMap != null && resultMap.containsKey("T")) {
            t = resultMap.get("T");
        } else {
            t = "";
        }

        // There is no fallback to tokens in the body: a missing Q or T fails with (10002, 20002).
        if (TextUtils.isEmpty(q) || TextUtils.isEmpty(t)) {
            owner.handler.obtainMessage(1, 10002, 20002, null).sendToTarget();
            return;
        }

        if (baseResponse.data == null || TextUtils.isEmpty(baseResponse.data.userId)) {
            owner.handler.obtainMessage(1, 10002, 20002, null).sendToTarget();
            return;
        }

        String u = baseResponse.data.userId;
        LoginResult loginResult = new LoginResult();

        loginResult.account = account;
        loginResult.userName = baseResponse.data.userName;
        loginResult.nickname = baseResponse.data.nickname;
        loginResult.userId = u;
        loginResult.authQ = q;
        loginResult.authT = t;
        loginResult.loginEmail = baseResponse.data.loginEmail;
        loginResult.avatarFlag = baseResponse.data.avatarFlag != 0;
        loginResult.avatarUrl = baseResponse.data.avatarUrl;
        loginResult.extraData = baseResponse.data.extraData;
        
        owner.handler.obtainMessage(0, loginResult).sendToTarget();

    }

    @Override
    public void onError(int errorCode) {
        // Transport failures post (10001, errorCode) with a null message.
        owner.handler.obtainMessage(1, 10001, errorCode, null).sendToTarget();
    }

}

/*
 * Turns the reply to an asynchronous token request made for an EmailRegister into a LoginResult,
 * or into an error, and posts it to the owner's handler. The LoginResult holds only the account
 * and the token. No response header is read here. Every field except account and authT keeps its
 * LoginResult default.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.model.LoginResult;
import com.qihoo360.accounts.api.auth.response.StringResponse;
import com.qihoo360.accounts.api.request.RequestCallback;
import com.qihoo360.accounts.api.request.wrapper.AsyncStringPostRequestWrapper;

/**
 * Async token request; on success posts message 0 with the account and the body's data string as
 * its token, otherwise the same
 * error mapping as LoginTask.
 */
class TokenTask extends AsyncStringPostRequestWrapper {
    final EmailRegister owner;
    final String account;

    TokenTask(EmailRegister owner, Context ctx, RequestCallback callback, String account) {
        super(ctx, callback);
        this.owner = owner;
        this.account = account;
    }

    @Override
    protected void onSuccess(String response) {
        StringResponse baseResponse = new StringResponse();
        // Success needs a good parse and errorCode 0. The body's data string is stored unchecked,
        // so an empty token still counts as success.
        if (baseResponse.parse(response) && baseResponse.errorCode == 0) {
            LoginResult result = new LoginResult();
            result.account = account;
            result.authT = baseResponse.data;
            owner.handler.obtainMessage(0, result).sendToTarget();

        } else {
            // With a null account the captcha codes get no message of their own; a 5010 reply then
            // posts (1, 10000, 0, "") rather than what 11.
            if (account != null && baseResponse.errorCode == 5010) {
                owner.handler.obtainMessage(11).sendToTarget();
            } else if (account != null && baseResponse.errorCode == 5011) {
                owner.handler.obtainMessage(12, 10000, baseResponse.errorCode, baseResponse.errorMessage).sendToTarget();
            } else {
                int errorCode = account != null ? baseResponse.errorCode : 0;
                String errorMessage = account != null && !TextUtils.isEmpty(baseResponse.errorMessage) ? baseResponse.errorMessage : "";
                owner.handler.obtainMessage(1, 10000, errorCode, errorMessage).sendToTarget();
            }
        }

    }



    @Override
    public void onError(int errorCode) {
        // Transport failures post (10001, errorCode) with a null message.
        owner.handler.obtainMessage(1, 10001, errorCode, null).sendToTarget();
    }

}

package com.qihoo360.accounts.api.auth.callback;

import com.qihoo360.accounts.api.auth.model.LoginResult;

/**
 * Outcome of a down-SMS registration.
 */
public interface SmsCallback {

    /**
     * The code was sent; auto tells whether the caller submits it itself.
     */
    void onSmsCodeSent(boolean auto);

    void onRegisterSuccess(LoginResult result);

    void onRegisterError(int errorType, int errorCode, String errorMessage);

    /**
     * The server asks for a captcha (codes 5010 and 5011).
     */
    void onRegisterNotify();
}

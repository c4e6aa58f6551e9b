package com.qihoo360.accounts.api.auth.callback;

import com.qihoo360.accounts.api.auth.model.LoginResult;

/**
 * Outcome of an e-mail registration.
 */
public interface EmailCallback {

    void onRegisterSuccess(LoginResult result);

    void onRegisterError(int errorType, int errorCode, String errorMessage);

    /**
     * The server asks for a captcha (code 5010).
     */
    void onRegisterNotify();

    /**
     * The captcha was wrong (code 5011).
     */
    void onRegisterErrorDetail(int errorType, int errorCode, String errorMessage);
}

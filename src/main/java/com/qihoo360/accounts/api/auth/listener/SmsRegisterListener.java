package com.qihoo360.accounts.api.auth.listener;

import com.qihoo360.accounts.api.auth.model.LoginResult;

/**
 * Outcome of an up-SMS registration; mobile is the number the server saw, when known.
 */
public interface SmsRegisterListener {

    void onRegisterSuccess(LoginResult result);

    void onRegisterError(int errorType, int errorCode, String errorMessage, String mobile);
}

package com.qihoo360.accounts.api.auth.listener;

import com.qihoo360.accounts.api.auth.model.LoginResult;

import org.json.JSONObject;

/**
 * Outcome of LoginManager.login, called on the manager's looper.
 */
public interface LoginListener {

    void onLoginSuccess(LoginResult result);

    void onLoginError(int errorType, int errorCode, String errorMessage, JSONObject errorDetail);

    void onRegNeedCaptcha();

    void onRegWrongCaptcha();

    void onLoginNeedEmailActive(String loginEmail, String mailHostUrl);

    void onLoginNeedDynaminPwd(int errorCode, String errorMessage, JSONObject errorDetail);
}

package com.qihoo360.accounts.api.auth.listener;

import com.qihoo360.accounts.api.auth.model.LoginResult;

/**
 * Outcome of a user refresh.
 */
public interface RefreshUserListener {

    void onRefreshSuccess(LoginResult result);

    void onRefreshError(int errorType, int errorCode, String errorMessage);

    /**
     * Server code 1042, with the server's message.
     */
    void onRefreshNotify(String message);
}

package com.qihoo360.accounts.api.auth.listener;

/**
 * Outcome of a password change; on success the new Q and T (either may be null).
 */
public interface ModifyPwdListener {

    void onModifyPwdSuccess(String authQ, String authT);

    void onModifyPwdError(int errorType, int errorCode, String errorMessage);
}

package com.qihoo360.accounts.api.auth.listener;

/**
 * Outcome of a nickname change.
 */
public interface ModifyNicknameListener {

    void onModifyNicknameSuccess();

    void onModifyNicknameError(int errorType, int errorCode, String errorMessage);
}

package com.qihoo360.accounts.api.auth.listener;

/**
 * Outcome of resending the activation mail.
 */
public interface SendActiveEmailListener {

    void onSendSuccess();

    void onSendError(int errorType, int errorCode, String errorMessage);
}

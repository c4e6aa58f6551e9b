package com.qihoo360.accounts.api.auth.listener;

/**
 * Outcome of an avatar upload; on success the new avatar URL and the renewed Q and T.
 */
public interface HeadShotListener {

    void onHeadShotUploadSuccess(String headShotUrl, String authQ, String authT);

    void onHeadShotUploadError(int errorType, int errorCode, String errorMessage);
}

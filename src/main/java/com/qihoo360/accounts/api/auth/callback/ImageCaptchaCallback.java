package com.qihoo360.accounts.api.auth.callback;

/**
 * Implemented next to EmailCallback by callers that show an image captcha.
 */
public interface ImageCaptchaCallback {

    void onCaptchaRequired(String message);
}

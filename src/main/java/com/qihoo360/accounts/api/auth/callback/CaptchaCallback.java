package com.qihoo360.accounts.api.auth.callback;

import com.qihoo360.accounts.api.auth.model.CaptchaResult;

/**
 * Outcome of a captcha request.
 */
public interface CaptchaCallback {

    void onCaptchaSuccess(CaptchaResult result);

    void onCaptchaError(int errorCode);
}

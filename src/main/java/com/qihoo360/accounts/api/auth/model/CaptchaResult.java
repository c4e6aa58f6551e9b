package com.qihoo360.accounts.api.auth.model;

/**
 * A captcha image and the "sc" id that must be sent back with the answer.
 */
public class CaptchaResult {

    public byte[] imageData;

    public String sc;
}

package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.model.CaptchaResult;
import com.qihoo360.accounts.api.request.RequestCallback;
import com.qihoo360.accounts.api.request.wrapper.AsyncBytesGetRequestWrapper;

import java.util.ArrayList;
import java.util.Map;

/**
 * Bridges the byte response to Captcha's handler. The literal 0 and 1 passed to obtainMessage must
 * stay equal to Captcha's WHAT_SUCCESS and WHAT_ERROR.
 */
class CaptchaRequest extends AsyncBytesGetRequestWrapper {

    final Captcha captcha;

    CaptchaRequest(Captcha captcha, Context context, Map cookies, RequestCallback params, ArrayList headers) {
        super(context, cookies, params, headers);

        this.captcha = captcha;
    }

    @Override
	protected void onSuccess(byte[] data) {
		CaptchaResult result = new CaptchaResult();
		result.imageData = data;

		// The "sc" value is the reply header saved for the names asked for (getRequestHeaders). It
		// needs the "sc" entry added in requestCaptcha, otherwise it is null.
		Map<String, String> headers = getRequestHeaders();
		String sc = (String) headers.get("sc");
		result.sc = sc;

        captcha.handler.obtainMessage(0, result).sendToTarget();
	}
	
	@Override
	public void onError(int errorCode) {
        // 10000 is the category in arg1, and the error code goes in arg2, where CaptchaHandler
        // reads it.
        captcha.handler.obtainMessage(1, 10000, errorCode).sendToTarget();
	}

}

/*
 * Background POST task for SendActiveEmailClient that parses a basic reply and posts success (0,
 * with the response headers) or error (1) to the client's handler.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.api.auth.response.BaseResponse;
import com.qihoo360.accounts.api.request.RequestCallback;
import com.qihoo360.accounts.api.request.wrapper.AsyncStringPostRequestWrapper;

import java.util.Map;

class SendActiveEmailTask extends AsyncStringPostRequestWrapper {

	final SendActiveEmailClient client;

	SendActiveEmailTask(SendActiveEmailClient client, Context context, RequestCallback requestCallback) {
		super(context, requestCallback);
		this.client = client;
	}

	@Override
	protected void onSuccess(final String rsp) {
		BaseResponse response = new BaseResponse();
		if (response.parse(rsp) && response.errorCode == 0) {
			Map<String, String> headers = getResponseHeaders();
			client.handler.obtainMessage(0, headers).sendToTarget();
		} else {
			// A failed parse or a non-zero errorCode gives 10000 with the server errorCode and its
			// message, or null when that message is empty.
			int error = response != null ? response.errorCode : 0;
			String errMsg = response != null
					&& !TextUtils.isEmpty(response.errorMessage) ? response.errorMessage
					: null;
			client.handler.obtainMessage(1,
					10000, error, errMsg).sendToTarget();
		}
	}

	@Override
	public void onError(int error) {
		// Transport failures use 10001 and carry no message.
		client.handler.obtainMessage(1,
				10001, error, null).sendToTarget();
	}
}

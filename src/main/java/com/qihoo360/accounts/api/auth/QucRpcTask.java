/*
 * Background POST task for QucRpcClient that parses the reply into a TypedResponse and posts the
 * outcome to the client's handler as message 0 or 1.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.ApiConstants.ApiResponse;
import com.qihoo360.accounts.api.auth.response.TypedResponse;
import com.qihoo360.accounts.api.request.RequestCallback;
import com.qihoo360.accounts.api.request.wrapper.AsyncStringPostRequestWrapper;

import java.util.List;
import java.util.Map;

class QucRpcTask extends AsyncStringPostRequestWrapper {
	final ApiResponse callback;
	final QucRpcClient client;
	final String token;

	QucRpcTask(QucRpcClient client, Context context,
			Map<String, String> commonHeaders, RequestCallback requestCallback,
			List<String> headersReplace, ApiResponse callback, String token) {
		super(context, commonHeaders, requestCallback, headersReplace);
		this.client = client;
		this.callback = callback;
		this.token = token;
	}

	@Override
	protected void onSuccess(final String rsp) {
		TypedResponse response;
		if (callback != null) {
			response = new TypedResponse(callback);
		} else {
			response = new TypedResponse();
		}
		// Only callWithOptions with a non-null token sets a data key; call() never passes one.
		if (token != null) {
			response.setDataKey(token);
		}
		// The reply's headers go in as params and the request's headers as headers, so the
		// listener can see both.
		response.setParams(getResponseHeaders());
		response.setHeaders(getRequestHeaders());
		// Success needs both a good parse and errorCode 0; otherwise the message carries 10000,
		// the server errorCode and the response, from which the handler reads errorMessage.
		if (response.parse(rsp) && response.errorCode == 0) {
			client.handler.obtainMessage(0, response)
					.sendToTarget();
		} else {
			int error = response != null ? response.errorCode : 0;
			client.handler
					.obtainMessage(1,
							10000, error, response)
					.sendToTarget();
		}
	}

	@Override
	public void onError(int error) {
		// Transport failures report 10001 with the low-level error code and a fixed text, not a
		// TypedResponse.
		client.handler.obtainMessage(1,
				10001, error, "请求异常").sendToTarget();
	}
}

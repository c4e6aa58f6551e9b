/*
 * Receives the news detail result. On success it stores field b of the result in pendingUrl and
 * sends message 1 to uiHandler2. On failure it logs the status, the code and the message, then
 * sends 2.
 */
package com.zenlalio.android.gamecenter.activity;

import android.util.Log;

import com.zendalia.data.content.raw.callback.ObjectCallback;
import com.zendalia.data.content.raw.info.d;

class NewsDetailCallback implements ObjectCallback<d> {

	final InformationDetailActivity activity;

	NewsDetailCallback(InformationDetailActivity activity) {
		this.activity = activity;
	}

	public void onSuccess(d detail) {
		// pendingUrl is stored before the message is sent, so the value is in place by the time
		// message 1 is handled.
		activity.pendingUrl = detail.b;
		activity.uiHandler2.sendEmptyMessage(1);
	}

	public void onError(int httpStatusCode, int errorCode, String errorMessage) {
		Log.d("GameCenter", (new StringBuilder())
				.append("requestNewsDetail-onFailed httpStatusCode = ")
				.append(httpStatusCode).append(";errorCode = ")
				.append(errorCode).append(";errorMessage = ")
				.append(errorMessage).toString());
		activity.uiHandler2.sendEmptyMessage(2);
	}

}

/*
 * Receives the result of a news detail request for the detail screen. On success it copies the
 * result's fields `a`, `b` and `i` into `htmlContent`, `htmlTitle` and `startTime`, then posts
 * message 1 to the screen's handler. On error it logs the status and posts message 2.
 */
package com.zenlalio.android.gamecenter.fragment.res;

import android.util.Log;

class NewsDetailCallback implements com.zendalia.data.content.raw.callback.ObjectCallback<com.zendalia.data.content.raw.info.d> {

	final ResDetailActivity activity;

	NewsDetailCallback(ResDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(com.zendalia.data.content.raw.info.d detail) {
		activity.htmlContent = detail.a;
		activity.htmlTitle = detail.b;
		activity.startTime = detail.i;
		// The fields are assigned before the message is sent, so they are already set when the
		// handler processes message 1.
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(int http_status, int err_code, String err_mesg) {
		Log.w("GameCenter", "requestNewsDetail-onFailed httpStatusCode = "
				+ http_status + ";errorCode = " + err_code + ";errorMessage = "
				+ err_mesg);
		activity.handler.sendEmptyMessage(2);
	}

}

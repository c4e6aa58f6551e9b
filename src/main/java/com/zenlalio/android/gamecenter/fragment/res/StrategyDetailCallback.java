package com.zenlalio.android.gamecenter.fragment.res;

import android.util.Log;

/**
 * Receives the result of a strategy detail request for the detail screen. On success it copies
 * fields `a`, `b` and `i` into `htmlContent`, `htmlTitle` and `startTime`, then posts message 1.
 * On error it logs the status and posts message 2.
 */
class StrategyDetailCallback implements com.zendalia.data.content.raw.callback.ObjectCallback<com.zendalia.data.content.raw.info.d> {

	final ResDetailActivity activity;

	StrategyDetailCallback(ResDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(com.zendalia.data.content.raw.info.d detail) {
		activity.htmlContent = detail.a;
		activity.htmlTitle = detail.b;
		activity.startTime = detail.i;
		// Assigning the fields first ensures they are in place when the handler runs message 1.
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(int http_status, int err_code, String err_mesg) {
		Log.w("GameCenter", "requestStrategyDetail-onFailed httpStatusCode = "
				+ http_status + ";errorCode = " + err_code + ";errorMessage = "
				+ err_mesg);
		activity.handler.sendEmptyMessage(2);
	}

}

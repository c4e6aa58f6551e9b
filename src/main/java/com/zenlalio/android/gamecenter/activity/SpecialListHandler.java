/*
 * Routes request replies for the special list screen: failures go to the screen's handleMessage,
 * and successes go to dispatchResult.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Handler;
import android.os.Message;

class SpecialListHandler extends Handler {

	final ActivitySpecialListApp app;

	SpecialListHandler(ActivitySpecialListApp app) {
		this.app = app;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		// 0 means failure and 1 success (HttpManager). Other codes are ignored.
		case 0:
			app.handleMessage(message);
			break;
		case 1:
			app.dispatchResult(message);
			break;
		default:
			break;
		}
	}
}

/*
 * Routes replies for the information detail activity on this handler's thread: failures go to the
 * activity's handleMessage, and successes go to dispatchResult.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Handler;
import android.os.Message;

class InformationDetailHandler extends Handler {

	final InformationDetailActivity activity;

	InformationDetailHandler(InformationDetailActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		// 0 means failure and 1 success (HttpManager). Other codes are ignored.
		case 0:
			activity.handleMessage(message);
			break;
		case 1:
			activity.dispatchResult(message);
			break;
		default:
			break;
		}
	}
}

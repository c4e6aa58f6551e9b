/*
 * Routes messages arriving on this handler's thread to the owning news list screen: `what` 0 goes
 * to its request-error handling, `what` 1 to its response handling, and any other code is dropped.
 */
package com.zenlalio.android.gamecenter.fragment.res;

import android.os.Handler;
import android.os.Message;

class FragmentNewsListHandler extends Handler {

	final FragmentNewsListApp activity;

	FragmentNewsListHandler(FragmentNewsListApp activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.handleRequestError(msg);
			break;
		case 1:
			activity.handleResponse(msg);
			break;
		default:
			break;
		}
	}

}

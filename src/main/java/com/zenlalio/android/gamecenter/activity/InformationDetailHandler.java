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
		// 0 means success and 1 failure. Other codes are ignored.
		case 0:
			activity.onRequestSuccess(message);
			break;
		case 1:
			activity.onRequestFailed(message);
			break;
		default:
			break;
		}
	}
}

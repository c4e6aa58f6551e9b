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
		// 0 means success and 1 failure. Other codes are ignored.
		case 0:
			app.onRequestSuccess(message);
			break;
		case 1:
			app.onRequestFailed(message);
			break;
		default:
			break;
		}
	}
}

package com.zenlalio.android.gamecenter.activity;

import android.os.Handler;
import android.os.Message;

class ReportHandler extends Handler {

	final ActivityReport report;

	ReportHandler(ActivityReport report) {
		this.report = report;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		// 0 means success and 1 failure. Other codes are ignored.
		case 0:
			report.onRequestSuccess(message);
			break;
		case 1:
			report.onRequestFailed(message);
			break;
		default:
			break;
		}
	}
}

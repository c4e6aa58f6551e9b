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
		// HttpManager sends 1 (RESULT_OK) on success and 0 (RESULT_ERROR) on failure. Other codes are ignored.
		case 1:
			report.onRequestSuccess(message);
			break;
		case 0:
			report.onRequestFailed(message);
			break;
		default:
			break;
		}
	}
}

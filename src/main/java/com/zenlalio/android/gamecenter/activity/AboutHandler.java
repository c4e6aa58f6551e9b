/*
 * Forwards messages to the about activity: what 0 goes to its handleMessage, what 1 to
 * dispatchResult, and any other code is dropped.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Handler;
import android.os.Message;

class AboutHandler extends Handler {
	final ActivityAbout activity;
	
	AboutHandler(ActivityAbout activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				activity.handleMessage(message);
				break;
			case 1:
				activity.dispatchResult(message);
				break;
		}
	}
}

package com.zenlalio.android.gamecenter.fragment.promotion;

import android.os.Handler;
import android.os.Message;

/**
 * what 0 means a response and what 1 a network error; other values are ignored.
 */
class RobMainHandler extends Handler {

	final RobMain main;
	
	RobMainHandler(RobMain the) {
		main = the;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			main.handleResponse(msg);
			break;
		case 1:
			main.handleNetworkError(msg);
			break;
		}
	}
}

package com.zenlalio.android.gamecenter.fragment.promotion;

import android.os.Handler;
import android.os.Message;

/**
 * what 1 means a response and what 0 a network error (HttpManager); other values are ignored.
 */
class RobMainHandler extends Handler {

	final RobMain main;
	
	RobMainHandler(RobMain the) {
		main = the;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			main.handleResponse(msg);
			break;
		case 0:
			main.handleNetworkError(msg);
			break;
		}
	}
}

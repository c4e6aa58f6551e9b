/*
 * Handler that routes RobListAdapter messages: what 0 goes to handleLowSpeed and what 1 to
 * handleRobResult; other codes are ignored.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.os.Handler;
import android.os.Message;

class RobListHandler extends Handler {

	final RobListAdapter adapter;

	RobListHandler(RobListAdapter the) {
		this.adapter = the;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			adapter.handleLowSpeed(msg);
			break;
		case 1:
			adapter.handleRobResult(msg);
			break;
		}
	}
}

/*
 * Handler that routes message what 0 to RobDetail.handleMessage and what 1 to
 * RobDetail.dispatchResult; other codes are dropped.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.os.Handler;
import android.os.Message;

class RobDetailHandler extends Handler {

	final RobDetail detail;
	
	RobDetailHandler(RobDetail the) {
		this.detail = the;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			detail.handleMessage(msg);
			break;
		case 1:
			detail.dispatchResult(msg);
			break;
		}
	}
}

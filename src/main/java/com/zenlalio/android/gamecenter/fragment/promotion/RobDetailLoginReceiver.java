/*
 * Receiver that acts only on ACTION_NOTI_REPORT_DOWNLOAD, and only when RobDetail was opened from
 * an interaction. It then reports pushId with "2" and 304 through onlineManager7, replying to
 * responseHandler.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlalio.android.gamecenter.GameCenterConstants;

class RobDetailLoginReceiver extends BroadcastReceiver {

	final RobDetail detail;
	
	RobDetailLoginReceiver(RobDetail the) {
		this.detail = the;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// getAction() must not be null here, because equals is called on it.
		if (action.equals(GameCenterConstants.ACTION_NOTI_REPORT_DOWNLOAD)) {
			if (detail.fromInteraction) {
				detail.onlineManager7.reportPush(detail.pushId, "2", 304, detail.responseHandler);
			}
		}
	}

}

/*
 * Receiver that, on any intent, makes RobDetail refresh its download state by calling
 * onChange(true) on downloadObserver.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RobDetailRefreshReceiver extends BroadcastReceiver {

	final RobDetail detail;
	
	RobDetailRefreshReceiver(RobDetail the) {
		this.detail = the;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		detail.downloadObserver.onChange(true);
	}

}

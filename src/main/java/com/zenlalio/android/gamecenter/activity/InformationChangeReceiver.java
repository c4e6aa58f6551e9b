/*
 * Forwards any broadcast it receives to the detail activity's downloadObserver as a change with
 * selfChange true, whatever the intent's action or extras.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InformationChangeReceiver extends BroadcastReceiver {

	final InformationDetailActivity activity;

	InformationChangeReceiver(InformationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context arg0, Intent arg1) {
		activity.downloadObserver.onChange(true);
	}
}

/*
 * Handler bound to the net game activity that accepts messages but ignores every one of them.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Handler;
import android.os.Message;

class NetGameHandler extends Handler {

	final NetGameActivity activity;

	NetGameHandler(NetGameActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message paramMessage) {
	}
}

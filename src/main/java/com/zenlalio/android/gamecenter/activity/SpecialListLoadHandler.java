/*
 * Any message shows the list's footer, unless the screen has marked that the end of the list was
 * reached.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Handler;
import android.os.Message;

class SpecialListLoadHandler extends Handler {

	final ActivitySpecialListApp app;

	SpecialListLoadHandler(ActivitySpecialListApp app) {
		this.app = app;
	}

	public void handleMessage(Message message) {
		if (!app.endReached) {
			app.adapter.showFooter();
		}
	}
}

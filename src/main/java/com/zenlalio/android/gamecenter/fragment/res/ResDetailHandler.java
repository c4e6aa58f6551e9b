/*
 * Applies detail results on the handler's thread. Message 1 sets the title view to `htmlContent`
 * and loads `htmlTitle` into the web view as utf-8 HTML with empty base and history URLs; message
 * 2 and any other code do nothing.
 */
package com.zenlalio.android.gamecenter.fragment.res;

import android.os.Handler;
import android.os.Message;

class ResDetailHandler extends Handler {

	final ResDetailActivity activity;

	ResDetailHandler(ResDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.titleView.setText(activity.htmlContent);
			activity.webView.loadDataWithBaseURL("", activity.htmlTitle,
					"text/html", "utf-8", "");
			break;

		default:
			break;
		}
	}

}

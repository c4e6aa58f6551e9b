/*
 * Switches the information detail screen between its content view and its retry layout. The detail
 * callbacks send 1 on success, after setting pendingUrl, and send 2 on error.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class InformationDetailUpdateHandler extends Handler {

	final InformationDetailActivity activity;

	InformationDetailUpdateHandler(InformationDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.retryLayout.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
			activity.contentContainer.setVisibility(View.VISIBLE);
			// pendingUrl is passed as the HTML data itself, so it is rendered as markup rather
			// than fetched as an address.
			activity.newsWebView.loadDataWithBaseURL("", activity.pendingUrl, "text/html", "utf-8", "");
			// Starting from 0, retryCount goes to 200, then to 400, and then stops growing.
			if (activity.retryCount < 300) {
				activity.retryCount += 200;
			}
			break;

		case 2:
			activity.contentContainer.setVisibility(View.GONE);
			activity.retryLayout.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
			break;
		}
	}
}

/*
 * Shows the loading view and asks onlineManager5 for the detail of appInfo.preNewsId, with code
 * 0x65 and replies going to loadHandler. appInfo must be set before the click.
 */
package com.zenlalio.android.gamecenter.activity;

import android.view.View;

class InformationRequestNewsClickListener implements View.OnClickListener {

	final InformationDetailActivity activity;

	InformationRequestNewsClickListener(InformationDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.onlineManager5.requestDetail(activity.type, activity.appInfo.preNewsId, 0x65, activity.loadHandler);
	}
}

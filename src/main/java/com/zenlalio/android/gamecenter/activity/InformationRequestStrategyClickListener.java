/*
 * Shows the loading view and asks onlineManager5 for the detail of appInfo.nextNewsId, with code
 * 0x66 and replies going to loadHandler. appInfo must be set before the click.
 */
package com.zenlalio.android.gamecenter.activity;

import android.view.View;

class InformationRequestStrategyClickListener implements View.OnClickListener {

	final InformationDetailActivity activity;

	InformationRequestStrategyClickListener(InformationDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.onlineManager5.requestDetail(activity.type, activity.appInfo.nextNewsId, 0x66, activity.loadHandler);
	}
}

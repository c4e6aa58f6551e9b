/*
 * On the retry button, shows the loading view, hides the retry layout and resubmits the last
 * failed request through requestManager. Other ids are ignored.
 */
package com.zenlalio.android.gamecenter.activity;

import android.view.View;

import com.zenlalio.android.gamecenter.R;

class SpecialListRetryClickListener implements View.OnClickListener {

	final ActivitySpecialListApp app;

	SpecialListRetryClickListener(ActivitySpecialListApp app) {
		this.app = app;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.retry_button:
			app.loadingView.setVisibility(View.VISIBLE);
			app.retryLayout.setVisibility(View.GONE);
			app.requestManager
					.submit(app.lastFailedResponse);
			break;
		}
	}

}

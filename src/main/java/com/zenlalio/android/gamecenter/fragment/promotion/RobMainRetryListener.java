/*
 * Click handler for RobMain's retry button. It shows the loading indicator, hides the retry layout
 * and resubmits main.lastResponse through main.requestManager; other view ids do nothing.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.view.View;

import com.zenlalio.android.gamecenter.R;

class RobMainRetryListener implements View.OnClickListener {

	final RobMain main;
	
	RobMainRetryListener(RobMain the) {
		this.main = the;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retry_button:
			main.loadingIndicator.setVisibility(View.VISIBLE);
			main.retryLayout.setVisibility(View.GONE);
			main.requestManager.submit(main.lastResponse);
			break;
		default:
			break;
		}
	}
}

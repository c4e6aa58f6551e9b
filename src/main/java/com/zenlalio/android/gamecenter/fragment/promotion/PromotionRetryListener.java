/*
 * Click handler for the retry button. It shows the loading indicator, hides the retry layout and
 * resubmits main.lastResult through main.statisticsManager; other view ids do nothing.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.view.View;

import com.zenlalio.android.gamecenter.R;

class PromotionRetryListener implements View.OnClickListener {

	final PromotionMain main;
	
	PromotionRetryListener(PromotionMain the) {
		this.main = the;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retry_button:
			main.loadingIndicator.setVisibility(View.VISIBLE);
			main.retryLayout.setVisibility(View.GONE);
			main.statisticsManager.submit(main.lastResult);
			break;
		}
	}
}

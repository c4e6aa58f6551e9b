/*
 * Requests the strategy page at activity.strategyPage from the hj_gamecenter source, then shows
 * the progress view in place of the "more" control until the result arrives.
 */
package com.zenlalio.android.gamecenter.activity;

import android.view.View;

import com.zendalia.data.content.raw.ContentSource;

class NewsFirstLoadClickListener implements View.OnClickListener {
	final ActivityNews activity;

	NewsFirstLoadClickListener(ActivityNews activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// NewsLoadHandler advances strategyPage when a page arrives (message 101).
		activity.loadStrategy(activity.strategyPage, ContentSource.hj_gamecenter);
		activity.strategyProgress.setVisibility(View.VISIBLE);
		activity.strategyMore.setVisibility(View.GONE);
	}
}

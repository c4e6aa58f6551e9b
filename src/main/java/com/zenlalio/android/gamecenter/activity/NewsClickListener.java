/*
 * Reloads the news list for the activity's gameId from the hj_gamecenter source when clicked,
 * showing the loading view and hiding the retry layout.
 */
package com.zenlalio.android.gamecenter.activity;

import android.view.View;

import com.zendalia.data.content.raw.ContentSource;

class NewsClickListener implements View.OnClickListener {
	final ActivityNews newsActivity;

	NewsClickListener(ActivityNews newsActivity) {
		this.newsActivity = newsActivity;
	}

	@Override
	public void onClick(View view) {
		newsActivity.loadNewsList(newsActivity.gameId, ContentSource.hj_gamecenter);
		newsActivity.loadingView.setVisibility(View.VISIBLE);
		newsActivity.retryLayout.setVisibility(View.GONE);
	}
}

/*
 * Requests the news page at activity.newsPage from hj_gamecenter and shows the news progress view
 * in place of the "more" control until NewsLoadHandler handles the result.
 */
package com.zenlalio.android.gamecenter.activity;

import android.view.View;

import com.zendalia.data.content.raw.ContentSource;

class NewsSecondLoadClickListener implements View.OnClickListener {
	final ActivityNews activity;

	NewsSecondLoadClickListener(ActivityNews activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.loadNews(activity.newsPage, ContentSource.hj_gamecenter);
		activity.newsProgress.setVisibility(View.VISIBLE);
		activity.newsMore.setVisibility(View.GONE);
	}
}

/*
 * Applies paged load results to ActivityNews's three sections: strategy (messages 101-103), news
 * (104-106) and reviews (107-109). A success message carries the loaded page as an ArrayList in
 * msg.obj. The handler advances the section's page counter, appends the items, refreshes the
 * adapter and swaps the progress view back to the "more" control. Each section's other two codes
 * only hide that section.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

class NewsLoadHandler extends Handler {
	final ActivityNews activity;

	NewsLoadHandler(ActivityNews activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			// The counter advances even for an empty page, so the next request asks for the
			// following page.
			activity.strategyPage++;
			ArrayList strategyApps = (ArrayList) msg.obj;
			// Progress and "more" are swapped back only when the page brought items. An empty page
			// leaves them as they were.
			if (strategyApps.size() > 0) {
				activity.strategyItems.addAll(strategyApps);
				activity.strategyAdapter.notifyDataSetChanged();
				activity.strategyProgress.setVisibility(View.GONE);
				activity.strategyMore.setVisibility(View.VISIBLE);
			}
			// The hasMore flag is read from the activity, not from the message, so it must be
			// updated before this message is handled.
			if (!activity.strategyHasMore) {
				activity.strategyMoreLayout.setVisibility(View.GONE);
			}
			// Visibility follows all items collected so far, so an empty later page does not hide
			// earlier items.
			if (activity.strategyItems.size() > 0) {
				activity.strategyLayout.setVisibility(View.VISIBLE);
			} else {
				activity.strategyLayout.setVisibility(View.GONE);
			}
			break;
		// Both non-success codes hide the whole strategy section, including items already shown.
		case 102:
			activity.strategyLayout.setVisibility(View.GONE);
			break;
		case 103:
			activity.strategyLayout.setVisibility(View.GONE);
			break;
		case 104:
			// Same steps as case 101, for the news section.
			activity.newsPage++;
			ArrayList apps = (ArrayList) msg.obj;
			if (apps.size() > 0) {
				activity.newsItems.addAll(apps);
				activity.newsAdapter.notifyDataSetChanged();
				activity.newsProgress.setVisibility(View.GONE);
				activity.newsMore.setVisibility(View.VISIBLE);
			}
			if (!activity.newsHasMore) {
				activity.newsMoreLayout.setVisibility(View.GONE);
			}
			if (activity.newsItems.size() > 0) {
				activity.newLayout.setVisibility(View.VISIBLE);
			} else {
				activity.newLayout.setVisibility(View.GONE);
			}
			break;
		case 105:
			activity.newLayout.setVisibility(View.GONE);
			break;
		case 106: 
			activity.newLayout.setVisibility(View.GONE);
			break;
		case 107:
			// Same steps as case 101, for the review section.
			activity.reviewPage++;
			ArrayList appss = (ArrayList) msg.obj;
			if (appss.size() > 0) {
				activity.reviewItems.addAll(appss);
				activity.reviewAdapter.notifyDataSetChanged();
				activity.reviewProgress.setVisibility(View.GONE);
				activity.reviewMore.setVisibility(View.VISIBLE);
			}
			if (!activity.reviewHasMore) {
				activity.reviewMoreLayout.setVisibility(View.GONE);
			}
			if (activity.reviewItems.size() > 0) {
				activity.reviewLayout.setVisibility(View.VISIBLE);
			} else {
				activity.reviewLayout.setVisibility(View.GONE);
			}
			break;
		case 108:
			activity.reviewLayout.setVisibility(View.GONE);
			break;
		case 109:
			activity.reviewLayout.setVisibility(View.GONE);
			break;
		// Unknown codes are ignored.
		default:
			break;
		}
	}
}

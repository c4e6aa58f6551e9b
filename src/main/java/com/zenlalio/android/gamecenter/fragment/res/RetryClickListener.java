/*
 * Handles the retry button on the news list screen. It shows the loading view, hides the retry
 * layout and submits `lastResponse` again through `apiClient`; clicks from any other view id are
 * ignored.
 */
package com.zenlalio.android.gamecenter.fragment.res;

import android.view.View;

import com.zenlalio.android.gamecenter.R;

class RetryClickListener implements View.OnClickListener {

	final FragmentNewsListApp activity;

	RetryClickListener(FragmentNewsListApp activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retry_button:
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.retryLayout.setVisibility(View.GONE);
			activity.apiClient.submit(activity.lastResponse);
			break;
		}
	}

}

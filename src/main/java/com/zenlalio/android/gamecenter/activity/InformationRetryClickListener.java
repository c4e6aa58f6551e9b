/*
 * On the retry button, replaces the retry layout with the loading view and calls loadDetail again.
 * Clicks from any other view id are ignored.
 */
package com.zenlalio.android.gamecenter.activity;

import android.view.View;

import com.zenlalio.android.gamecenter.R;

class InformationRetryClickListener implements View.OnClickListener {

	final InformationDetailActivity activity;

	InformationRetryClickListener(InformationDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.retry_button:
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.retryLayout.setVisibility(View.GONE);
            activity.loadDetail();
            break;
    }
	}
}

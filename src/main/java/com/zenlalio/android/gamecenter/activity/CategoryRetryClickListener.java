/*
 * Handles the retry button on the category screen: shows the loading indicator, hides the retry
 * layout and resubmits the activity's last response.
 */
package com.zenlalio.android.gamecenter.activity;

import android.view.View;

import com.zenlalio.android.gamecenter.R;

class CategoryRetryClickListener implements View.OnClickListener {
    final ActivityGameCategory activity;

    CategoryRetryClickListener(final ActivityGameCategory theActivity) {
        activity = theActivity;
    }

    public void onClick(final View view) {
        // Clicks from views with any other id are ignored.
        switch (view.getId()) {
        case R.id.retry_button:
            activity.loadingIndicator.setVisibility(View.VISIBLE);
            activity.retryLayout.setVisibility(View.GONE);

            activity.onlineManager2.submit(activity.lastResponse);
            break;
        }
    }
}

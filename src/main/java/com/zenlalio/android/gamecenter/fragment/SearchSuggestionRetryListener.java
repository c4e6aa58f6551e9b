/*
 * Retries the last suggestion request when the retry button is tapped. It shows the loading view,
 * hides the retry layout and resends lastKeyword through the request manager. Clicks on other ids
 * do nothing.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

import com.zenlalio.android.gamecenter.R;

class SearchSuggestionRetryListener implements View.OnClickListener {

    final FragnmentSearchSuggestion owner;

    SearchSuggestionRetryListener(FragnmentSearchSuggestion owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_button:
                this.owner.loadingView.setVisibility(View.VISIBLE);
                this.owner.retryLayout.setVisibility(View.GONE);
                this.owner.requestManager.sendRequest(this.owner.lastKeyword);
                break;
        }

    }
}

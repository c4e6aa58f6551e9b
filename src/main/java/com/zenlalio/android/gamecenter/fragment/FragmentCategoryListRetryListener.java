/*
 * Retries the category list load when the retry button is tapped. It shows the loading indicator,
 * hides the grid and the retry layout, and resubmits the owner's lastResponse request through its
 * online service. Clicks from any other view id are ignored.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

import com.zenlalio.android.gamecenter.R;

class FragmentCategoryListRetryListener implements View.OnClickListener {

    final FragmentCategoryList owner;

    FragmentCategoryListRetryListener(FragmentCategoryList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.retry_button:
                this.owner.loadingIndicator.setVisibility(View.VISIBLE);
                this.owner.gridView.setVisibility(View.GONE);
                this.owner.retryLayout.setVisibility(View.GONE);
                this.owner.onlineService.submit(this.owner.lastResponse);
                break;
        }

    }

}

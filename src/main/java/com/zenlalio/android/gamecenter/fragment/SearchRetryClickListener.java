/*
 * Retries a failed search. A tap on retry_button shows the loading indicator, hides the retry
 * layout and resubmits pendingResponse to onlineService.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

import com.zenlalio.android.gamecenter.R;

class SearchRetryClickListener implements View.OnClickListener {

  final FragmentListAppForSearch searchList;

  SearchRetryClickListener(final FragmentListAppForSearch searchList) {

    this.searchList = searchList;
  }

  @Override
  public void onClick(View v) {

    // Clicks from any other view id are ignored.
    switch (v.getId()) {
      case R.id.retry_button:

        this.searchList.loadingIndicator.setVisibility(View.VISIBLE);
        this.searchList.retryLayout.setVisibility(View.GONE);

        this.searchList.onlineService.submit(this.searchList.pendingResponse);

        break;
    }
  }
}

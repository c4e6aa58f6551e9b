/*
 * Handles the app list retry button by showing the loading indicator, hiding the retry layout and
 * calling loadCachedData on the fragment.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

import com.zenlalio.android.gamecenter.R;

class ListAppRetryClickListener implements View.OnClickListener {

  final FragmentListApp listApp;

  ListAppRetryClickListener(final FragmentListApp listApp) {

    this.listApp = listApp;
  }

  @Override
  public void onClick(View v) {

    // Any other view id is ignored.
    switch (v.getId()) {
      case R.id.retry_button:

        this.listApp.loadingIndicator.setVisibility(View.VISIBLE);
        this.listApp.retryLayout.setVisibility(View.GONE);
        this.listApp.loadCachedData();

        break;
    }
  }
}

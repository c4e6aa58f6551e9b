/*
 * Restarts the news detail load when the retry button is clicked.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

import com.zenlalio.android.gamecenter.R;

class NewsDetailRetryClickListener implements View.OnClickListener {
  NewsDetailRetryClickListener(FragmentNewsDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentNewsDetail fragment;

  @Override
  public void onClick(View view) {
    int id = view.getId();
    // Only R.id.retry_button acts. The loading view is shown and the retry layout hidden before
    // loadDetail runs.
    switch (id) {
      case R.id.retry_button:
        this.fragment.loadingView3.setVisibility(View.VISIBLE);
        this.fragment.retryLayout.setVisibility(View.GONE);
        this.fragment.loadDetail();
        break;
    }
  }
}

/*
 * Reloads the strategy list from the fragment's current strategyPage. It shows the progress view
 * and hides the grid until a non-empty code 101 result shows the grid again.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

import com.zendalia.data.content.raw.ContentSource;

class NewsFirstRetryClickListener implements View.OnClickListener {
  NewsFirstRetryClickListener(FragmentNews fragment) {
    this.fragment = fragment;
  }

  final FragmentNews fragment;

  @Override
  public void onClick(View v) {
    this.fragment.loadStrategies(this.fragment.strategyPage, ContentSource.hj_gamecenter);
    this.fragment.strategyProgress.setVisibility(View.VISIBLE);
    this.fragment.strategyGridView.setVisibility(View.GONE);
  }
}

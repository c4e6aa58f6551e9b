/*
 * Reloads the review list from the fragment's current reviewPage. It shows the progress view and
 * hides reviewMoreText until a non-empty code 107 result shows it again.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

import com.zendalia.data.content.raw.ContentSource;

class NewsThirdRetryClickListener implements View.OnClickListener {
  NewsThirdRetryClickListener(FragmentNews fragment) {
    this.fragment = fragment;
  }

  final FragmentNews fragment;

  @Override
  public void onClick(View v) {
    this.fragment.loadReviews(this.fragment.reviewPage, ContentSource.hj_gamecenter);
    this.fragment.reviewProgress.setVisibility(View.VISIBLE);
    this.fragment.reviewMoreText.setVisibility(View.GONE);
  }
}

/*
 * Reloads the news list from the fragment's current newsPage. It shows the progress view and hides
 * newsMoreText until a non-empty code 104 result shows it again.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

import com.zendalia.data.content.raw.ContentSource;

class NewsSecondRetryClickListener implements View.OnClickListener {
  NewsSecondRetryClickListener(FragmentNews fragment) {
    this.fragment = fragment;
  }

  final FragmentNews fragment;

  @Override
  public void onClick(View v) {
    this.fragment.loadNews(this.fragment.newsPage, ContentSource.hj_gamecenter);
    this.fragment.newsProgress.setVisibility(View.VISIBLE);
    this.fragment.newsMoreText.setVisibility(View.GONE);
  }
}

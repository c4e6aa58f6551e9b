/*
 * Handles the retry button on the comments screen by swapping the retry layout for the loading
 * indicator and resubmitting the fragment's pendingResult to its apiCache.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

import com.zenlalio.android.gamecenter.R;

class CommentsRetryClickListener implements View.OnClickListener {

  final FragmentListComments comments;

  CommentsRetryClickListener(final FragmentListComments comments) {

    this.comments = comments;
  }

  @Override
  public void onClick(View v) {

    // Clicks from views with any other id do nothing.
    switch (v.getId()) {

      case R.id.retry_button:

        this.comments.loadingIndicator.setVisibility(View.VISIBLE);
        this.comments.retryLayout.setVisibility(View.GONE);

        this.comments.apiCache.submit(this.comments.pendingResult);

        break;
    }
  }
}

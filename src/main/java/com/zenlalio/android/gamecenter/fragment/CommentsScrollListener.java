/*
 * Drives paged loading of comments from scroll state. A touch scroll marks the fragment as
 * loading. When the scroll settles near the end of the data, a deferred loadComments request is
 * sent if one is pending.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.widget.AbsListView;

class CommentsScrollListener implements AbsListView.OnScrollListener {

  final FragmentListComments comments;

  CommentsScrollListener(final FragmentListComments comments) {

    this.comments = comments;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {}

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

    switch (scrollState) {
      // The inner check only skips a redundant write; loading ends up true either way.
      case SCROLL_STATE_TOUCH_SCROLL:
        if (this.comments.loading == false) {
          this.comments.loading = true;
        }
        break;
      default:

        this.comments.loading = false;

        final int firstIndex = view.getFirstVisiblePosition();
        final int count = view.getChildCount();
        if (this.comments.adapter != null) {
          // Example: first visible 10, 8 children and data size 20 give 18 >= 18, so a pending
          // request is sent. Clearing requestPending afterwards means one settle sends at most one
          // request.
          if (firstIndex + count >= this.comments.adapter.getDataSize() - 2) {
            if (this.comments.requestPending) {
              this.comments.loadComments();
              this.comments.requestPending = false;
            }
          }
        }

        break;
    }
  }
}

/*
 * Requests the next page of apps whenever a scroll state change finds the visible rows within four
 * of the adapter's app count. It also records in isScrolling whether the list is moving, and
 * ListAppScrollHandler reads that flag to postpone refreshes.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.widget.AbsListView;

class ListAppScrollListener implements AbsListView.OnScrollListener {

  final FragmentListApp listApp;

  ListAppScrollListener(final FragmentListApp listApp) {

    this.listApp = listApp;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {}

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

    final int firstIndex = view.getFirstVisiblePosition();
    final int count = view.getChildCount();
    switch (scrollState) {
      case SCROLL_STATE_IDLE:

        // Request the next page once the visible rows come near the end of the data
        if (firstIndex + count >= this.listApp.adapter.getAppCount() - 4) {

          // Example: first visible 20, 6 children and 30 apps give 26 >= 26, so a page is
          // requested.
          this.listApp.requestPage();
        }
        this.listApp.isScrolling = false;

        System.gc();

        break;
      default:

        if (firstIndex + count >= this.listApp.adapter.getAppCount() - 4) {

          this.listApp.requestPage();
        }
        this.listApp.isScrolling = true;

        break;
    }
  }
}

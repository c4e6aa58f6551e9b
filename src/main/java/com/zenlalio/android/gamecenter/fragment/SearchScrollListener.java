/*
 * Requests the next search page on any scroll state change that finds the visible rows within four
 * of the adapter's app count. It sets reloadPending to true while scrolling and to false when
 * idle, and SearchScrollHandler uses that flag to hold back redraws.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener {

  final FragmentListAppForSearch searchList;

  SearchScrollListener(final FragmentListAppForSearch searchList) {

    this.searchList = searchList;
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
        if (firstIndex + count >= this.searchList.adapter.getAppCount() - 4) {
          // Example: first visible 0, 10 children and 14 apps give 10 >= 10, so the next page is
          // requested.
          this.searchList.requestNextPage();
        }
        this.searchList.reloadPending = false;

        System.gc();
        break;
      default:
        if (firstIndex + count >= this.searchList.adapter.getAppCount() - 4) {

          this.searchList.requestNextPage();
        }
        this.searchList.reloadPending = true;

        break;
    }
  }
}

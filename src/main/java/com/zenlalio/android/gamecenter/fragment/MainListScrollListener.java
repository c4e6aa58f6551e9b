package com.zenlalio.android.gamecenter.fragment;

import android.widget.AbsListView;

/**
 * Scroll listener that pages in more recommended items once the visible window comes within 4 rows
 * of the end of the loaded data.
 */
class MainListScrollListener implements AbsListView.OnScrollListener {
  MainListScrollListener(FragmentMain2 fragment) {
    this.fragment = fragment;
  }

  final FragmentMain2 fragment;

  /** Data count at the time of the last page request, so one loaded size requests one page. */
  private int requestedDataCount = -1;

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    int index = view.getFirstVisiblePosition();
    int visibleCount = view.getChildCount();
    switch (scrollState) {
      case SCROLL_STATE_IDLE: {
        // Example: first visible 16 plus 5 children is 21, which meets 25 minus 4, so the next
        // page is requested.
        if (index + visibleCount >= fragment.recommendAdapter.getDataCount() - 4
            && fragment.recommendAdapter.getDataCount() != requestedDataCount) {
          requestedDataCount = fragment.recommendAdapter.getDataCount();
          // The offset advances by one page before the request, so the request asks for the page
          // after the loaded data.
          fragment.paramProvider.setPage(fragment.paramProvider.getPage() + fragment.paramProvider.getPageSize());

          fragment.requestNetworkData();
        }

        // Runs on every idle transition, whether or not a page was requested.
        System.gc();
        break;
      }
      default: {
        // Same threshold applies while scrolling or flinging; a request fires at most once until
        // the loaded data changes size.
        if (index + visibleCount >= fragment.recommendAdapter.getDataCount() - 4
            && fragment.recommendAdapter.getDataCount() != requestedDataCount) {
          requestedDataCount = fragment.recommendAdapter.getDataCount();
          fragment.paramProvider.setPage(fragment.paramProvider.getPage() + fragment.paramProvider.getPageSize());

          fragment.requestNetworkData();
        }
        break;
      }
    }
  }
}

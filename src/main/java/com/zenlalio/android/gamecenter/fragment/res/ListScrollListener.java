/*
 * Asks the news list screen for its next page whenever the scroll state changes while the view is
 * near the end of the data. It also sets the screen's `bannerLoaded` flag: false once scrolling
 * stops, true during any other state.
 */
package com.zenlalio.android.gamecenter.fragment.res;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

	final FragmentNewsListApp activity;

	ListScrollListener(FragmentNewsListApp activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Despite its name, this is the first visible position; adding the child count gives the
		// index just past the last visible row.
		int last = view.getFirstVisiblePosition();
		int visible = view.getChildCount();
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Load more items when the list nears its end.
			if (last + visible >= (activity.listAdapter.getDataSize() - 4)) {
				activity.requestList();
			}

			activity.bannerLoaded = false;
			System.gc();
			break;

		default:
			// Same threshold as the idle case. Example: with 20 data items the bound is 16, so
			// first visible 10 plus 7 children (17) triggers `requestList`, while 10 plus 5 (15)
			// does not.
			if (last + visible >= (activity.listAdapter.getDataSize() - 4)) {
				activity.requestList();
			}
			activity.bannerLoaded = true;
			break;
		}
	}

}

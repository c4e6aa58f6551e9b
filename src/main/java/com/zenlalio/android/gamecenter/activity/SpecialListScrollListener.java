/*
 * Loads the next page of the special list when the visible rows come within four items of the
 * adapter's app count. This is checked on every scroll state change; onScroll itself does nothing.
 */
package com.zenlalio.android.gamecenter.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class SpecialListScrollListener implements OnScrollListener {

	final ActivitySpecialListApp app;

	SpecialListScrollListener(ActivitySpecialListApp app) {
		this.app = app;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int firstVisiblePosition = view.getFirstVisiblePosition();
		int count = view.getChildCount();
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			// For example, with 20 apps, a first visible position of 10 and 6 children, 10 + 6 =
			// 16, which meets 20 - 4 = 16, so a load starts.
			if (firstVisiblePosition + count >= app.adapter
					.getAppCount() - 4) {
				// loadNextPage can be called again on each state change while the list stays near
				// the end.
				app.loadNextPage();
			}
			// Only the idle state also asks for garbage collection.
			System.gc();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		case OnScrollListener.SCROLL_STATE_FLING:
		default:
			if (firstVisiblePosition + count >= app.adapter
					.getAppCount() - 4) {
				app.loadNextPage();
			}
			break;
		}

	}
}

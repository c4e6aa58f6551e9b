/*
 * Scroll listener that asks RobMain for the next page when the list nears its end, and sets
 * main.hasPendingRequest to show whether a scroll is in progress.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.widget.AbsListView;

class RobMainScrollListener implements AbsListView.OnScrollListener {

	final RobMain main;
	
	RobMainScrollListener(RobMain the) {
		this.main = the;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Index just past the last visible row. For example, first position 5 with 9 children
		// gives 14, and with 16 data items 14 >= 16-4 requests a page.
		int itemLastIndex = view.getFirstVisiblePosition() + view.getChildCount();
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (itemLastIndex >= main.adapter.getDataCount()-4) {
				main.requestPage();
			}
			// Idle clears the flag and runs System.gc; every other state sets it to true.
			main.hasPendingRequest = false;
			System.gc();
			break;

		default:
			if (itemLastIndex >= main.adapter.getDataCount()-4) {
				main.requestPage();
			}
			main.hasPendingRequest = true;
			break;
		}
	}
}

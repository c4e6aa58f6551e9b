/*
 * Scroll listener that asks PromotionMain for the next page when the list nears its end, and sets
 * main.hasFailed to show whether a scroll is in progress.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.widget.AbsListView;

class PromotionScrollListener implements AbsListView.OnScrollListener {

	final PromotionMain main;
	
	PromotionScrollListener(PromotionMain the) {
		this.main = the;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Index just past the last visible row. For example, first position 10 with 8 children
		// gives 18, and with 22 data items 18 >= 22-4 requests a page.
		int itemLastIndex = view.getFirstVisiblePosition() + view.getChildCount();
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (itemLastIndex >= main.adapter.getDataCount()-4) {
				main.requestPage();
			}
			// Idle clears the flag and runs System.gc; every other scroll state sets it to true.
			main.hasFailed = false;
			System.gc();
			break;

		default:
			if (itemLastIndex >= main.adapter.getDataCount()-4) {
				main.requestPage();
			}
			main.hasFailed = true;
			break;
		}
	}
}

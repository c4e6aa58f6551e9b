/*
 * Menu item handler that removes its stored task's record through the download activity, then
 * notifies the activity's adapter so the list redraws.
 */
package com.zenlalio.android.app.update.dlpkg;

import android.view.MenuItem;

class MenuRefreshListener implements MenuItem.OnMenuItemClickListener {
	final DownloadActivity activity;
	final DownloadTask info;

	MenuRefreshListener(DownloadActivity aThis, DownloadTask pos) {
		activity = aThis;
		info = pos;
	}

	@Override
	public boolean onMenuItemClick(MenuItem aITem) {
		activity.removeRecord(info);
		activity.adapter.notifyDataSetChanged();
		return true;
	}
}

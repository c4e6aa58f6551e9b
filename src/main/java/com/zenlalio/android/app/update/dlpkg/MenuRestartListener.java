/*
 * Removes the stored task's record through the activity when the item is clicked, then notifies
 * the adapter so the list shows the change.
 */
package com.zenlalio.android.app.update.dlpkg;

import android.view.MenuItem;

class MenuRestartListener implements MenuItem.OnMenuItemClickListener {
	final DownloadActivity activity;
	final DownloadTask info;

	MenuRestartListener(DownloadActivity aThis, DownloadTask info) {
		activity = aThis;
		this.info = info;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		activity.removeRecord(info);
		activity.adapter.notifyDataSetChanged();
		return true;
	}
}

/*
 * Menu item handler that deletes its stored task from the global download controller's store, then
 * tells the activity's adapter its data changed so the list redraws.
 */
package com.zenlalio.android.app.update.dlpkg;

import android.view.MenuItem;

class MenuClearListener implements MenuItem.OnMenuItemClickListener {
	final DownloadActivity activity;
	final DownloadTask info;

	MenuClearListener(DownloadActivity aThis, DownloadTask pos) {
		activity = aThis;
		info = pos;
	}

	@Override
	public boolean onMenuItemClick(MenuItem aITem) {
		DownloadManagerProvider.getDownloadManager().getStore().deleteTask(info);
		activity.adapter.notifyDataSetChanged();
		return true;
	}
}

/*
 * Menu item handler that only refreshes the download activity's adapter and reports the click as
 * handled.
 */
package com.zenlalio.android.app.update.dlpkg;

import android.view.MenuItem;

class MenuDeleteAllListener implements MenuItem.OnMenuItemClickListener {
	final DownloadActivity activity;

	MenuDeleteAllListener(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem aITem) {
		activity.refreshAdapter();
		return true;
	}
}

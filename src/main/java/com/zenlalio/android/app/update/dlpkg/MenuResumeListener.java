/*
 * Menu item handler that asks the global download controller to cancel the task whose id is the
 * stored position, and reports the click handled.
 */
package com.zenlalio.android.app.update.dlpkg;

import android.view.MenuItem;

class MenuResumeListener implements MenuItem.OnMenuItemClickListener {
	final DownloadActivity activity;
	final int position;

	MenuResumeListener(DownloadActivity activity, int pos) {
		this.activity = activity;
		this.position = pos;
	}

	@Override
	public boolean onMenuItemClick(MenuItem aITem) {
		DownloadManagerProvider.getDownloadManager().cancelTaskById(position);
		return true;
	}
}

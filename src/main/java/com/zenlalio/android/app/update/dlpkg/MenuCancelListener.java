/*
 * On a menu click, pauses through the global download controller the task whose id equals the
 * stored position, returning true as handled.
 */
package com.zenlalio.android.app.update.dlpkg;

import android.view.MenuItem;

class MenuCancelListener implements MenuItem.OnMenuItemClickListener {
	final DownloadActivity activity;
	final int position;

	MenuCancelListener(DownloadActivity aThis, int pos) {
		activity = aThis;
		position = pos;
	}

	@Override
	public boolean onMenuItemClick(MenuItem aITem) {
		DownloadManagerProvider.getDownloadManager().pauseTaskById(position);
		return true;
	}
}

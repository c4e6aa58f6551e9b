/*
 * Refreshes the owning download activity's adapter each time the attached view is clicked.
 */
package com.zenlalio.android.app.update.dlpkg;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final DownloadActivity activity;
	ButtonClickListener(DownloadActivity aThis) {
		activity = aThis;
	}
	@Override
	public void onClick(View view) {
		activity.refreshAdapter();
	}
}

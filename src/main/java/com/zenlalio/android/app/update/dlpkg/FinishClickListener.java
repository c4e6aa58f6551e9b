/*
 * Closes the download activity by calling finish on it whenever the attached view is clicked.
 */
package com.zenlalio.android.app.update.dlpkg;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final DownloadActivity activity;

	FinishClickListener(DownloadActivity aThis) {
		activity = aThis;
	}

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

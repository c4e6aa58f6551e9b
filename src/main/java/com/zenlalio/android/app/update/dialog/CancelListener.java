/*
 * Click handler that reports cancel to its UpdateDialog, then dismisses it.
 */
package com.zenlalio.android.app.update.dialog;

import android.view.View;

class CancelListener implements View.OnClickListener {
	final UpdateDialog dialog;
	
	CancelListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.handleCancel();
		dialog.dismiss();
	}
}

/*
 * Click handler that reports confirm to its UpdateDialog, then dismisses it.
 */
package com.zenlalio.android.app.update.dialog;

import android.view.View;

class ConfirmListener implements View.OnClickListener {
	final UpdateDialog dialog;
	
	ConfirmListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.handleConfirm();
		dialog.dismiss();
	}
}

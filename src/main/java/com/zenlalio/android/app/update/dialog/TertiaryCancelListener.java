package com.zenlalio.android.app.update.dialog;

import android.view.View;

/**
 * Listener for the third button of mode 3, which reports cancel.
 */
class TertiaryCancelListener implements View.OnClickListener {
	final UpdateDialog dialog;
	
	TertiaryCancelListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		// The callback runs before the dialog is dismissed.
		dialog.handleCancel();
		dialog.dismiss();
	}
}

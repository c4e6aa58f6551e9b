package com.zenlalio.android.app.update.dialog;

import android.view.View;

/**
 * Listener for the second button of mode 3, which reports later.
 */
class TertiaryLaterListener implements View.OnClickListener {
	final UpdateDialog dialog;

	TertiaryLaterListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		// The callback runs before the dialog is dismissed.
		dialog.handleLater();
		dialog.dismiss();
	}
}

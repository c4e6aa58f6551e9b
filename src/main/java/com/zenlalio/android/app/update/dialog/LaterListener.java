/*
 * Click handler that reports later to its UpdateDialog, then dismisses it.
 */
package com.zenlalio.android.app.update.dialog;

import android.view.View;

class LaterListener implements View.OnClickListener {
	final UpdateDialog dialog;
	
	LaterListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.handleLater();
		dialog.dismiss();
	}
}

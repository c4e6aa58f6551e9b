/*
 * Click handler for the confirm button of type 1: reports confirm to its UpdateDialog, then
 * dismisses it.
 */
package com.zenlalio.android.app.update.dialog;

import android.view.View;

class SecondaryConfirmListener implements View.OnClickListener {
	final UpdateDialog dialog;
	
	SecondaryConfirmListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.handleConfirm();
		dialog.dismiss();
	}
}

/*
 * Click handler for the single button of type 0: reports confirm to its UpdateDialog, then
 * dismisses it.
 */
package com.zenlalio.android.app.update.dialog;

import android.view.View;

// {@code btn_confirm1} button listener
class PrimaryConfirmListener implements View.OnClickListener {
	final UpdateDialog dialog;
	
	PrimaryConfirmListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		dialog.handleConfirm();
		dialog.dismiss();
	}
}

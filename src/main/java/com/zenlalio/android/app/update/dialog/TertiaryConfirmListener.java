/*
 * Click handler for the first button of type 3: reports confirm to its UpdateDialog, then
 * dismisses it.
 */
package com.zenlalio.android.app.update.dialog;

import android.view.View;

class TertiaryConfirmListener implements View.OnClickListener {
	final UpdateDialog dialog;

	TertiaryConfirmListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(View v) {
		dialog.handleConfirm();
		dialog.dismiss();
	}
}

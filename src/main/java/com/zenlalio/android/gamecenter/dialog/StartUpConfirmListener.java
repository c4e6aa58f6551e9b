/*
 * Confirm-button listener for StartUpAlertDialogBuilder: it passes the checkbox's current state to
 * checkCallback, if set, before dismissing the dialog.
 */
package com.zenlalio.android.gamecenter.dialog;

import android.view.View;
import android.view.View.OnClickListener;

class StartUpConfirmListener implements OnClickListener {
	
	final StartUpAlertDialogBuilder builder;

	StartUpConfirmListener(StartUpAlertDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {

		if (builder.checkCallback != null) {
			builder.checkCallback.onConfirm(builder.checkBox.isChecked());
		}
		builder.dialog.dismiss();
	}

}

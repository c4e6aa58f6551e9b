/*
 * Dismiss listener set by CustomAlertDialogBuilder.create(). It runs dismissCallback when set,
 * whatever closed the dialog: confirm, cancel or a direct dismiss() call.
 */
package com.zenlalio.android.gamecenter.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class CustomAlertDismissListener implements OnDismissListener {
	
	final CustomAlertDialogBuilder builder;

	CustomAlertDismissListener(CustomAlertDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (builder.dismissCallback != null) {
			builder.dismissCallback.run();
		}
	}

}

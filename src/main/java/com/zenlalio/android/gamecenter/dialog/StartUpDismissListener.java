/*
 * Dismiss listener attached by StartUpAlertDialogBuilder.create(); its empty body means dismissal
 * itself triggers no callback.
 */
package com.zenlalio.android.gamecenter.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class StartUpDismissListener implements OnDismissListener {
	
	final StartUpAlertDialogBuilder builder;

	StartUpDismissListener(StartUpAlertDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

}

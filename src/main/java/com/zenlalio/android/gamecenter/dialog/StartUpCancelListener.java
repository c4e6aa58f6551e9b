/*
 * Cancel-button listener for StartUpAlertDialogBuilder: it dismisses first and then runs
 * cancelCallback if set, so the callback runs after the dialog has closed.
 */
package com.zenlalio.android.gamecenter.dialog;

import android.view.View;
import android.view.View.OnClickListener;

class StartUpCancelListener implements OnClickListener {
	
	final StartUpAlertDialogBuilder builder;

	StartUpCancelListener(StartUpAlertDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		this.builder.dialog.dismiss();
		if (builder.cancelCallback != null) {
			builder.cancelCallback.run();
		}
	}

}

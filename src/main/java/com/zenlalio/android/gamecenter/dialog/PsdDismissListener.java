/*
 * Dismiss listener installed by CustomSetPSDDialogBuilder.create(); it runs dismissCallback when
 * set, on any dismissal of that dialog.
 */
package com.zenlalio.android.gamecenter.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class PsdDismissListener implements OnDismissListener {
	
	final CustomSetPSDDialogBuilder builder;

	PsdDismissListener(CustomSetPSDDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (builder.dismissCallback != null) {
			builder.dismissCallback.run();
		}
	}

}

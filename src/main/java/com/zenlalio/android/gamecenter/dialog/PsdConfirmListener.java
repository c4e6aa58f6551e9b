/*
 * Confirm-button listener for CustomSetPSDDialogBuilder: confirmCallback runs before dismiss, so
 * it can still read the password field.
 */
package com.zenlalio.android.gamecenter.dialog;

import android.view.View;
import android.view.View.OnClickListener;

class PsdConfirmListener implements OnClickListener {
	
	final CustomSetPSDDialogBuilder builder;

	PsdConfirmListener(CustomSetPSDDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {

		if (builder.confirmCallback != null) {
			builder.confirmCallback.run();
		}
		builder.dialog.dismiss();
	
	}

}

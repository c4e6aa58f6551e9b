/*
 * Confirm-button listener for CustomAlertDialogBuilder: it runs confirmCallback if set, then
 * dismisses, so the dismiss listener's dismissCallback runs after it.
 */
package com.zenlalio.android.gamecenter.dialog;

import android.view.View;
import android.view.View.OnClickListener;

class CustomAlertConfirmListener implements OnClickListener {
	
	final CustomAlertDialogBuilder builder;

	CustomAlertConfirmListener(CustomAlertDialogBuilder builder) {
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

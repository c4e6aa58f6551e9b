/*
 * Cancel-button listener for CustomAlertDialogBuilder; dismissing fires the builder's dismiss
 * listener, so dismissCallback still runs when set.
 */
package com.zenlalio.android.gamecenter.dialog;

import android.view.View;
import android.view.View.OnClickListener;

class CustomAlertCancelListener implements OnClickListener {
	
	final CustomAlertDialogBuilder builder;

	CustomAlertCancelListener(CustomAlertDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		this.builder.dialog.dismiss();
	}

}

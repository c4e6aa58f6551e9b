/*
 * Cancel-button listener for CustomSetPSDDialogBuilder; dismissing triggers PsdDismissListener, so
 * dismissCallback still runs.
 */
package com.zenlalio.android.gamecenter.dialog;

import android.view.View;
import android.view.View.OnClickListener;

class PsdCancelListener implements OnClickListener {
	
	final CustomSetPSDDialogBuilder builder;

	PsdCancelListener(CustomSetPSDDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		this.builder.dialog.dismiss();
	}

}

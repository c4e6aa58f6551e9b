/*
 * Closes the lottery dialog it was built with by calling that dialog's dismiss method on every
 * click.
 */
package com.zenlalio.android.gamecenter.activity;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final ActivityMain.LotteryDialog dialog;

	DialogDismissClickListener(ActivityMain.LotteryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

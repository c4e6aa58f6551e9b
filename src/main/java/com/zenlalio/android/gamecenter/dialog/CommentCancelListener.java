/*
 * Cancel-button listener for CommentDialog that dismisses its dialog field, which is set only by
 * CommentDialog.create().
 */
package com.zenlalio.android.gamecenter.dialog;

import android.view.View;
import android.view.View.OnClickListener;

class CommentCancelListener implements OnClickListener {
	
	final CommentDialog commentDialog;

	CommentCancelListener(CommentDialog commentDialog) {
		this.commentDialog = commentDialog;
	}

	@Override
	public void onClick(View v) {
		this.commentDialog.dialog.dismiss();
	}

}

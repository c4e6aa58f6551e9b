/*
 * Keeps CommentDialog's remaining-character counter in step with the comment text; only
 * afterTextChanged acts.
 */
package com.zenlalio.android.gamecenter.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.zenlalio.android.gamecenter.R;

class CommentTextWatcher implements TextWatcher {
	
	final CommentDialog commentDialog;

	CommentTextWatcher(CommentDialog commentDialog) {
		this.commentDialog = commentDialog;
	}

	@Override
	public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {}

	@Override
	public void beforeTextChanged(CharSequence text, int arg1, int arg2,
			int arg3) {}

	@Override
	public void afterTextChanged(Editable edit) {

		// Shows 300 minus the current length, so 120 characters leaves 180. This method does not
		// clamp the value, so 310 characters shows -10.
		commentDialog.remainCountView.setText(commentDialog.context.getString(R.string.comment_input_continue, 300-edit.length()));
	}

}

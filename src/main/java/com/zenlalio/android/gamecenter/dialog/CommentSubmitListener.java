/*
 * Validates and submits a CommentDialog when its confirm button is clicked. A zero rating or empty
 * text shows a short toast and stops; otherwise the current date stamp is saved under one of two
 * preference keys chosen by the rating, and submit() runs.
 */
package com.zenlalio.android.gamecenter.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.util.DateUtils;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;

class CommentSubmitListener implements OnClickListener {
	
	final CommentDialog commentDialog;

	CommentSubmitListener(CommentDialog commentDialog) {
		this.commentDialog = commentDialog;
	}

	@Override
	public void onClick(View v) {

		if (commentDialog.ratingBar.getRating() == 0) {
			Toast.makeText(commentDialog.context, R.string.rate_first, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(commentDialog.commentEdit.getText())) {
			Toast.makeText(commentDialog.context, R.string.content_first, Toast.LENGTH_SHORT).show();
		} else {
			// A rating of three stars or more (e.g. 3.5) is stored under three_comment_state;
			// anything lower (e.g. 2.5) is stored under below_three_comment_state.
			if (commentDialog.ratingBar.getRating() ==3 || commentDialog.ratingBar.getRating() >3)
				PreferenceUtil.putString(commentDialog.context, "three_comment_state", DateUtils.getDateStamp());// 评分三星以上
			else
				PreferenceUtil.putString(commentDialog.context, "below_three_comment_state", DateUtils.getDateStamp());// 评分三星以下
			commentDialog.submit();
		}
	
	}

}

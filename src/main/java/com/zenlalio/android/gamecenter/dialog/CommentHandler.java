/*
 * Routes network replies for a CommentDialog by the message's what value: 0 goes to
 * handleLowSpeedMessage, 1 goes to handleSendResult, and any other value is ignored.
 */
package com.zenlalio.android.gamecenter.dialog;

import android.os.Handler;
import android.os.Message;

class CommentHandler extends Handler {
	
	final CommentDialog commentDialog;

	CommentHandler(CommentDialog commentDialog) {
		this.commentDialog = commentDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			commentDialog.handleLowSpeedMessage(msg);
			break;
		case 1:
			commentDialog.handleSendResult(msg);
			break;
		}
	}
}

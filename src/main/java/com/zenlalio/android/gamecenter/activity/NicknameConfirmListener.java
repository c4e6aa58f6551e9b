package com.zenlalio.android.gamecenter.activity;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.dialog.CustomSetPSDDialogBuilder;
import com.zenlalio.android.gamecenter.util.PackageUtils;

/**
 * Confirm action of the nickname dialog: a blank nickname is refused, any other is posted as 103.
 */
class NicknameConfirmListener implements Runnable {
	final NicknameEditClickListener listener;
	final CustomSetPSDDialogBuilder builder;

	NicknameConfirmListener(NicknameEditClickListener listener, CustomSetPSDDialogBuilder builder) {
		this.listener = listener;
		this.builder = builder;
	}

	@Override
	public void run() {
		String nickname = builder.getPassword().trim();
		if ("".equals(nickname)) {
			PackageUtils.showShortToastRes(listener.person.context, R.string.nickname_can_not_null);
			return;
		}
		listener.person.postMessage(103, nickname);
	}
}

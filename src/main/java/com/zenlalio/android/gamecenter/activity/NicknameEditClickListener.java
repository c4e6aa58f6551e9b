/*
 * On the edit-nickname button, builds a dialog with a title, no message and a hint for the new
 * nickname in its input field, then shows it. Confirming runs NicknameConfirmListener.
 */
package com.zenlalio.android.gamecenter.activity;

import android.view.View;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.dialog.CustomSetPSDDialogBuilder;

class NicknameEditClickListener implements
		android.view.View.OnClickListener {
		final ActivityPerson person;

		NicknameEditClickListener(ActivityPerson person) {
			this.person = person;
		}

		// 点击修改昵称
		public void onClick(View arg0) {
			// The builder is kept in a local variable before the call chain because the confirm
			// listener receives this same builder.
			CustomSetPSDDialogBuilder customSetPSDDialogBuilder = new CustomSetPSDDialogBuilder(
					person.context);
			customSetPSDDialogBuilder
					.setTitle(person.context.getString(R.string.modify_nickname))
					.hideMessage()
					.setPasswordHint(
							person.context
									.getString(R.string.input_new_nickname))
					.setConfirmAction(
							new NicknameConfirmListener(
									this,
									customSetPSDDialogBuilder)).create()
					.show();
		}

	}

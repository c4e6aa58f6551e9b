/*
 * On the login button, shows a warning dialog asking the user to log in with the cloud account,
 * but only when the "iscylogin" preference is false or unset. Confirming runs
 * LoginConfirmListener. When the flag is true, the click does nothing.
 */
package com.zenlalio.android.gamecenter.activity;

import android.view.View;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;

class LoginCheckClickListener implements android.view.View.OnClickListener {
		final ActivityPerson person;

		LoginCheckClickListener(ActivityPerson person) {
			this.person = person;
		}

		public void onClick(View v) {

			boolean iscyLogin = PreferenceUtil.getBoolean(
					person.context, "iscylogin", false);
			if (!iscyLogin) { // 点击酷云登陆按钮时，判断是否是酷云用户
				new CustomAlertDialogBuilder(person).setTitle(person.getString(R.string.warm_warning)).setMessage(person.getString(R.string.ask_login_coolyun)).setConfirmAction(new LoginConfirmListener(this)).create()
						.show();
			}
		}
	}

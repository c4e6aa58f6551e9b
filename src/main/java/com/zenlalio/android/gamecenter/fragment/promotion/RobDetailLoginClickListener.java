/*
 * Click handler on RobDetail. When the "iscylogin" preference is true, it calls startRob with the
 * app's robId and appId as a string. Otherwise it shows a login warning dialog that confirms
 * through RobDetailLoginConfirmListener.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.content.Context;
import android.view.View;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;

class RobDetailLoginClickListener implements View.OnClickListener {

	final RobDetail detail;
	
	RobDetailLoginClickListener(RobDetail the) {
		this.detail = the;
	}
	
	@Override
	public void onClick(View v) {
		if (PreferenceUtil.getBoolean((Context) detail, "iscylogin", false)) {
			detail.startRob(detail.app.robId, ""+detail.app.appId);
		} else {
			new CustomAlertDialogBuilder(detail)
					.setTitle(detail.getString(R.string.warm_warning))
					.setMessage(detail.getString(R.string.ask_login_coolyun))
					.setConfirmAction(new RobDetailLoginConfirmListener(this)).create().show();
		}
	}

}

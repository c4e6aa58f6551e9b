/*
 * Click handler for the gift request on RobDetail. When the "iscylogin" preference is true, it
 * starts a gift request with the app's giftId and its appId as a string. Otherwise it shows a
 * warning dialog whose confirm action is RobDetailBuyLoginConfirmListener.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.content.Context;
import android.view.View;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;

class RobDetailBuyClickListener implements View.OnClickListener {

	final RobDetail detail;
	
	RobDetailBuyClickListener(RobDetail the) {
		this.detail = the;
	}
	
	@Override
	public void onClick(View v) {
		// The flag defaults to false, so an unset preference takes the dialog path.
		if (PreferenceUtil.getBoolean((Context) detail, "iscylogin", false)) {
			detail.startGiftRequest(detail.app.giftId, ""+detail.app.appId);
		} else {
			new CustomAlertDialogBuilder(detail)
					.setTitle(detail.getString(R.string.warm_warning))
					.setMessage(detail.getString(R.string.ask_login_coolyun))
					.setConfirmAction(new RobDetailBuyLoginConfirmListener(this)).create().show();
		}
	}
}

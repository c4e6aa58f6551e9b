/*
 * Click handler on RobDetailGift. When the "iscylogin" preference is true, it calls startRob with
 * the app's robId and appId. Otherwise it shows a login warning dialog that confirms through
 * RobDetailGiftLoginConfirmListener.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.content.Context;
import android.view.View;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;

class RobDetailGiftBuyClickListener implements View.OnClickListener {

	final RobDetailGift gift;
	
	RobDetailGiftBuyClickListener(RobDetailGift the) {
		this.gift = the;
	}
	
	@Override
	public void onClick(View v) {
		if (PreferenceUtil.getBoolean((Context) gift, "iscylogin",
				false)) {
			// Concatenating with "" turns the numeric appId into a string.
			gift.startRob(gift.app.robId, ""+gift.app.appId);
		} else {
			new CustomAlertDialogBuilder(gift)
					.setTitle(gift.getString(R.string.warm_warning))
					.setMessage(gift.getString(R.string.ask_login_coolyun))
					.setConfirmAction(new RobDetailGiftLoginConfirmListener(this)).create().show();
		}
	}
}

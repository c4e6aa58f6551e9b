/*
 * Result listener for the UAC login API that turns each outcome into a RobDetail message. Success
 * sends 1102 with a Bundle of uid, email and a null phone, then records analytics events; error
 * sends 1103 and cancel sends 1101, each with no payload.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;
import com.umeng.analytics.MobclickAgent;

class RobDetailUacListener implements OnResultListener {

	final RobDetail detail;
	
	RobDetailUacListener(RobDetail the) {
		this.detail = the;
	}
	
	@Override
	public void onResult(Bundle result) {
		String openId = result.getString("uid");
		String mailbox = result.getString("email");
		// The result Bundle supplies no phone number, so "phone" is stored as null.
		String mobileNo = null;
		
        Bundle bundle = new Bundle();
        bundle.putString("openid", openId);
        bundle.putString("phone", mobileNo);
        bundle.putString("email", mailbox);
        RobDetail.sendMessage(1102, bundle);
        
        // Logs a UACLogin event against RobDetail.instance and signs the analytics profile in with
        // the open id.
        MobclickAgent.onEvent(RobDetail.instance, "UACLogin");
        MobclickAgent.onProfileSignIn(openId);
	}

	@Override
	public void onError(ErrInfo errInfo) {
		RobDetail.sendMessage(1103, null);
	}

	@Override
	public void onCancel() {
		RobDetail.sendMessage(1101, null);
	}
}

/*
 * Handler that acts only on message 1102. It saves the open id, phone and email through
 * RobDetail.saveLoginInfo, then sends the "cy.login.success.broadcast" broadcast.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class RobDetailLoginHandler extends Handler {

	final RobDetail detail;
	
	RobDetailLoginHandler(RobDetail the) {
		this.detail = the;
	}
	
	@Override
	public void handleMessage (Message msg) {
		switch(msg.what) {
		case 1102:
			// For 1102, msg.obj must be a Bundle. RobDetailUacListener builds one with these same
			// three keys.
			Bundle bundle = (Bundle) msg.obj;
			String openId = bundle.getString("openid");
			String mobileNo = bundle.getString("phone");
			String mailbox = bundle.getString("email");
			
			detail.saveLoginInfo(openId, mobileNo, mailbox);
			
			// 登录成功后的广播
			Intent i = new Intent("cy.login.success.broadcast");
			detail.sendBroadcast(i);
			return;
		default:
			return;
		}
	}
}

/*
 * Turns the account SDK's login outcome into messages for the person screen, sent through
 * ActivityPerson.postMessage. It sends 302 with the account data on success, 303 on error and 301
 * on cancel.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;
import com.umeng.analytics.MobclickAgent;

class LoginResultListener implements OnResultListener {
	
    final ActivityPerson person;

	LoginResultListener(ActivityPerson person) {
		this.person = person;
	}
    
	
    @Override
    public void onResult(Bundle bundle) {
    	String uid = bundle.getString("uid");
    	String email = bundle.getString("email");
    	String tkt = bundle.getString("tkt");
    	
    	// These keys (openid, phone, email, tkt) are the ones PersonHandler2 reads for message
    	// 302. uid becomes openid, and phone is always null.
    	Bundle data = new Bundle();
    	data.putString("openid", uid);
    	data.putString("phone", null);
    	data.putString("email", email);
    	data.putString("tkt", tkt);
    	person.postMessage(302, data);
    	//数据统计
			MobclickAgent.onEvent(person, "UACLogin");
			MobclickAgent.onProfileSignIn(uid);
    }

    @Override
    public void onError(ErrInfo errInfo) {
    	person.postMessage(303, null);
    }

    @Override
    public void onCancel() {
    	person.postMessage(301, null);
    }
}

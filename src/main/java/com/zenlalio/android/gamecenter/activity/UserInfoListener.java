/*
 * Stores the nickname and head image URL from the account SDK's user info in the person screen's
 * fields, without updating any view. An error shows the SDK's message as a short toast.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.support.UserInfo;

class UserInfoListener implements UserInfo.OnUserInfoListener {
	
    final ActivityPerson person;

	UserInfoListener(ActivityPerson person) {
		this.person = person;
	}
	
	
    @Override
    public void onResult(Bundle bundle) {
        person.nickName = bundle.getString("nickname");
        person.avatarUrl = bundle.getString("headimage");

    }

    @Override
    public void onError(ErrInfo errInfo) {
        Toast.makeText(person.context, errInfo.getMessage(), Toast.LENGTH_SHORT).show(); 
    }
}

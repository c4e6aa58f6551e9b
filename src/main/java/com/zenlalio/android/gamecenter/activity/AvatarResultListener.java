/*
 * Receives the account SDK's avatar result and shows the image stored at the returned local path
 * in the person screen's avatar view. An error restarts login through ActivityPerson.login, and a
 * cancel leaves the view unchanged.
 */
package com.zenlalio.android.gamecenter.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;

class AvatarResultListener implements OnResultListener {
	
    final ActivityPerson person;

	AvatarResultListener(ActivityPerson person) {
		this.person = person;
	}


	@Override
    public void onResult(Bundle bundle) {
    	String uid = bundle.getString("uid");
        String nickName = bundle.getString("nickname");
        String headimage = bundle.getString("localAvatarUrl");
        person.avatarView.setImageBitmap(null);
        // decodeFile returns null when the file cannot be decoded, which leaves the avatar view
        // empty.
        Bitmap b = BitmapFactory.decodeFile(headimage);
        person.avatarView.setImageBitmap(b);
    }

    @Override
    public void onError(ErrInfo errInfo) {
        person.login();
    }

    @Override
    public void onCancel() {
    }
}

/*
 * Turns login callbacks into messages through BaseActivity.postMessage. Success posts 1102 with a
 * Bundle of openid, a null phone and email, and records the sign-in with MobclickAgent. An error
 * posts 1103 and a cancel posts 1101, both with no data.
 */
package com.zenlalio.android.gamecenter.base;

import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;
import com.umeng.analytics.MobclickAgent;

final class LoginResultListener implements OnResultListener {

    @Override
    public void onResult(final Bundle bundle) {
        // The result's "uid" is passed on under "openid", the key LoginMessageHandler reads.
        String openid = bundle.getString("uid");
        String email = bundle.getString("email");
        Bundle data = new Bundle();
        data.putString("openid", openid);
        data.putString("phone", null);
        data.putString("email", email);
        BaseActivity.postMessage(1102, data);
        MobclickAgent.onEvent(BaseActivity.instance, "UACLogin");
        MobclickAgent.onProfileSignIn(openid);
    }

    @Override
    public void onError(final ErrInfo ErrInfo) {
        BaseActivity.postMessage(1103, null);
    }

    @Override
    public void onCancel() {
        BaseActivity.postMessage(1101, null);
    }
}

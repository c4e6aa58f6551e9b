/*
 * Performs the same translation as the server-detail login listener, but posts through
 * VpiDetailApp.postMessage and logs analytics with VpiDetailApp.appContext. Success posts 1102
 * with openid taken from uid, a null phone and the email. Error posts 1103 and cancel posts 1101.
 * Only success is logged to analytics.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;
import com.umeng.analytics.MobclickAgent;

class VpiDetailAppLoginResultListener implements OnResultListener {

    final VpiDetailApp owner;

    VpiDetailAppLoginResultListener(VpiDetailApp owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Bundle data) {
        String openId = data.getString("uid");
        String email = data.getString("email");
        Bundle bundle = new Bundle();
        bundle.putString("openid", openId);
        bundle.putString("phone", null);
        bundle.putString("email", email);
        VpiDetailApp.postMessage(1102, bundle);
        MobclickAgent.onEvent(VpiDetailApp.appContext, "UACLogin");
        MobclickAgent.onProfileSignIn(openId);
    }

    @Override
    public void onError(ErrInfo err) {
        VpiDetailApp.postMessage(
                1103, null);
    }

    @Override
    public void onCancel() {
        VpiDetailApp.postMessage(
                1101, null);
    }
}

/*
 * Turns logout callbacks into messages through BaseActivity.postMessage. Success posts 1112, sends
 * "cy.login.exit.broadcast" from BaseActivity.instance and ends the MobclickAgent profile session.
 * An error posts 1113 and a cancel posts 1111, with no data in any case.
 */
package com.zenlalio.android.gamecenter.base;

import android.content.Intent;
import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;
import com.umeng.analytics.MobclickAgent;

final class LogoutResultListener implements OnResultListener {

    @Override
    public void onResult(final Bundle bundle) {
        // LoginMessageHandler turns 1112 into a false "iscylogin" preference.
        BaseActivity.postMessage(1112, null);
        Intent intent = new Intent("cy.login.exit.broadcast");
        BaseActivity.instance.sendBroadcast(intent);
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void onError(final ErrInfo ErrInfo) {
        BaseActivity.postMessage(1113, null);
    }

    @Override
    public void onCancel() {
        BaseActivity.postMessage(1111, null);
    }

}

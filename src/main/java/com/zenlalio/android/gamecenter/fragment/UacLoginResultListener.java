/*
 * Converts the login callbacks into messages sent through FragmentServerDetail's static
 * sendMessage. Success sends 1102 with a bundle holding openid (read from uid), a phone that is
 * always null, and email. Error sends 1103 and cancel sends 1101. Only success also records a
 * UACLogin analytics event and signs the open id into the analytics profile.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 该类用于异步返回登录的结果，包括登录成功，登录失败以及登录取消操作
 * <p>
 * 登录成功后将openid,phone,email通过消息返回给handler处理
 */
class UacLoginResultListener implements OnResultListener {

    final FragmentServerDetail owner;

    UacLoginResultListener(FragmentServerDetail owner) {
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
        FragmentServerDetail.sendMessage(1102, bundle);
        MobclickAgent.onEvent(this.owner.hostActivity, "UACLogin");
        MobclickAgent.onProfileSignIn(openId);
    }

    @Override
    public void onError(ErrInfo err) {
        FragmentServerDetail.sendMessage(1103, null);
    }

    @Override
    public void onCancel() {
        FragmentServerDetail.sendMessage(1101, null);
    }
}

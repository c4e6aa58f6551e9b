/*
 * Turns login results into static FragmentGiftDetail.postMessage calls: 1102 with account data on
 * success, 1101 on cancel and 1103 on error. Analytics events are recorded only on success.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;
import com.umeng.analytics.MobclickAgent;

class GiftDetailUacLoginCallback implements OnResultListener {
  final FragmentGiftDetail giftDetail;

  GiftDetailUacLoginCallback(final FragmentGiftDetail giftDetail) {

    this.giftDetail = giftDetail;
  }

  @Override
  public void onResult(final Bundle data) {

    final String openId = data.getString("uid");
    final String email = data.getString("email");
    // The bundle uses the openid, phone and email keys; phone is always sent as null, and openid
    // comes from the result's uid.
    final Bundle info = new Bundle();
    info.putString("openid", openId);
    info.putString("phone", null);
    info.putString("email", email);
    FragmentGiftDetail.postMessage(1102, info);
    MobclickAgent.onEvent(giftDetail.hostActivity, "UACLogin");
    MobclickAgent.onProfileSignIn(openId);
  }

  @Override
  public void onCancel() {
    FragmentGiftDetail.postMessage(1101, null);
  }

  @Override
  public void onError(ErrInfo info) {
    FragmentGiftDetail.postMessage(1103, null);
  }
}

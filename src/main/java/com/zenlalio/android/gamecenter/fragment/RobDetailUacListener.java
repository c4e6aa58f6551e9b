/*
 * Receives the account login result and forwards it through FragmentRobDetail.sendToMainHandler.
 * It sends 1102 with a Bundle on success, 1103 on error and 1101 on cancel.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Bundle;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.api.OnResultListener;
import com.umeng.analytics.MobclickAgent;

class RobDetailUacListener implements OnResultListener {
  RobDetailUacListener(FragmentRobDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentRobDetail fragment;

  @Override
  public void onResult(Bundle bundle) {
    String uid = bundle.getString("uid");
    String email = bundle.getString("email");
    //向回调主线程发送消息
    Bundle data = new Bundle();
    // The uid goes under "openid" and phone is always null, matching the keys
    // RobDetailLoginHandler reads for code 1102.
    data.putString("openid", uid);
    data.putString("phone", null);
    data.putString("email", email);
    FragmentRobDetail.sendToMainHandler(1102, data);

    // A successful login is also recorded with Umeng analytics, as a UACLogin event and a profile
    // sign-in under the uid.
    MobclickAgent.onEvent(this.fragment.hostActivity, "UACLogin");
    MobclickAgent.onProfileSignIn(uid);
  }

  @Override
  public void onError(ErrInfo errInfo) {
    FragmentRobDetail.sendToMainHandler(1103, null);
  }

  @Override
  public void onCancel() {
    FragmentRobDetail.sendToMainHandler(1101, null);
  }
}

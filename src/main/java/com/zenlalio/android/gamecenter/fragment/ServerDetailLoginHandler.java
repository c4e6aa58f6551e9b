/*
 * Completes a login on the handler's thread. On code 1102 it reads openid, phone and email from
 * the Bundle in message.obj, saves them through the server detail fragment and broadcasts a
 * login-success action.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ServerDetailLoginHandler extends Handler {
  ServerDetailLoginHandler(FragmentServerDetail fragment) {
    this.fragment = fragment;
  }

  final FragmentServerDetail fragment;

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 1102: {
        // Only code 1102 is handled, and message.obj must be a Bundle; any of the three values may
        // be null.
        Bundle bundle = (Bundle) message.obj;
        String openId = bundle.getString("openid");
        String phone = bundle.getString("phone");
        String email = bundle.getString("email");
        //保存登陆信息
        this.fragment.saveLoginInfo(openId, phone, email);

        //发送登陆成功。
        Intent intent = new Intent("cy.login.success.broadcast");
        // The broadcast is sent only after saveLoginInfo returns.
        this.fragment.hostActivity.sendBroadcast(intent);
        break;
      }
    }
  }
}

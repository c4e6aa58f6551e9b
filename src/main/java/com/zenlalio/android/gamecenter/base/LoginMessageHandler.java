/*
 * Handles login messages on the looper it was created on. Message 1102 carries a Bundle with
 * openid, phone and email; these are saved through the activity before the login success broadcast
 * is sent. Message 1112 stores false under "iscylogin" in preferences, and every other `what`
 * value is ignored here.
 */
package com.zenlalio.android.gamecenter.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.gamecenter.util.PreferenceUtil;

class LoginMessageHandler extends Handler {
    final BaseActivity activity;

    LoginMessageHandler(final BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1102:
                Bundle bundle = (Bundle) msg.obj;
                String openid = bundle.getString("openid");
                String phone = bundle.getString("phone");
                String email = bundle.getString("email");
                // Saved before sendBroadcast, so the login info is stored before any receiver is
                // told of the success.
                activity.saveLoginInfo(openid, phone, email);
                Intent intent = new Intent("cy.login.success.broadcast");
                activity.sendBroadcast(intent);
                break;

            case 1112:
                // Writes through the static BaseActivity.instance context, not this handler's own
                // activity.
                PreferenceUtil.putBoolean(BaseActivity.instance, "iscylogin", false);
                break;

            default:
                break;
        }
    }
}

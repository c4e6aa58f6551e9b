/*
 * Handler for the login result: on what 1102 it reads openid, phone and email from a Bundle in
 * msg.obj, saves them through the gift detail, then sends cy.login.success.broadcast from the host
 * activity.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Handles the login-success message: persists the login info and
 * broadcasts the login success.
 */
class LoginSuccessHandler extends Handler {
    private final FragmentGiftDetail detail;

    LoginSuccessHandler(FragmentGiftDetail detail) {
        this.detail = detail;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1102:
                // For 1102, msg.obj must be a Bundle; absent keys reach saveLoginInfo as null.
                Bundle data = (Bundle) msg.obj;
                String openId = data.getString("openid");
                String phone = data.getString("phone");
                String email = data.getString("email");
                detail.saveLoginInfo(openId, phone, email);
                Intent loginSuccessIntent = new Intent("cy.login.success.broadcast");
                detail.hostActivity.sendBroadcast(loginSuccessIntent);
                break;
        }
    }
}

/*
 * Acts on login-related messages for the detail page. Code 1102 reads openid, phone and email from
 * the bundle in msg.obj, saves them, broadcasts cy.login.success.broadcast and starts a
 * VpiDetailAppLoginTask on a new thread. Code 1104 marks the collect button as collected when the
 * app is in the collection. Codes 1101 and 1103 have no case here and are ignored.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.gamecenter.R;

class VpiDetailAppLoginHandler extends Handler {

    final VpiDetailApp owner;

    VpiDetailAppLoginHandler(VpiDetailApp owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            // 用户登录成功
            case 1102:
                Bundle result = (Bundle) msg.obj;
                String openid = result.getString("openid");
                String phone = result.getString("phone");
                String email = result.getString("email");
                this.owner.saveLoginInfo(openid, phone, email);
                Intent broadcast = new Intent(
                        "cy.login.success.broadcast");
                this.owner.sendBroadcast(broadcast);
                Thread writeThread = new Thread(new VpiDetailAppLoginTask(this));
                writeThread.start();

                break;

            case 1104:
                // Only ever sets the collected background; when the check fails, the button is
                // left as it is.
                if (this.owner.isInCollection(this.owner.detailHolder.appId)) {
                    this.owner.collectButton
                            .setBackgroundResource(R.drawable.collection);
                }
                break;
        }
    }

}

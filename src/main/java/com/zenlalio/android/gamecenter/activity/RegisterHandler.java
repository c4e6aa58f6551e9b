/*
 * Shows the phone_can_not_null string as a short toast when message 101 arrives; any other code is
 * ignored.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.util.Util;

class RegisterHandler extends Handler {
    final ActivityCoolyunRegister activity;

    RegisterHandler(ActivityCoolyunRegister activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 101:
            Util.showShortToastRes(activity, R.string.phone_can_not_null);
            break;
        }
    }
}

package com.zenlalio.android.app.update.baseclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * Hands the screen turning on (1) or off (2) to the update service.
 */
class ScreenReceiver extends BroadcastReceiver {

    final AppUpdateServiceBase service;

    ScreenReceiver(AppUpdateServiceBase base) {
        this.service = base;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Message msg = Message.obtain();
        msg.arg1 = Intent.ACTION_SCREEN_ON.equals(intent.getAction()) ? 1 : 2;
        service.onMessage(msg);
    }
}

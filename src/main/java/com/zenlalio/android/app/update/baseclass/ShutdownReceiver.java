package com.zenlalio.android.app.update.baseclass;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.app.update.device.AppInfo;

public class ShutdownReceiver {
    public void handleShutdownAction(Context context, Intent intent) {
        if ("android.intent.action.ACTION_SHUTDOWN".equals(intent.getAction())) {
            notifyShutdown();
        }
    }

    public void notifyShutdown() {
        try {
            Handler mHandler = AppInfo.getHandler();
            if (mHandler != null) {
            	Message message = mHandler.obtainMessage();
            	message.what = 7;
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
        }
    }
}

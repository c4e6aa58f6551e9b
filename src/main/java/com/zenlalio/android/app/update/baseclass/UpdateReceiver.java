package com.zenlalio.android.app.update.baseclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zenlalio.android.app.update.device.AppInfo;

/**
 * Hands the system's broadcasts to the update code: connectivity, unlock and shutdown to their
 * helpers, the queues' alarms to the running service (a check is due: 3, a message is due: 2).
 */
public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new NetworkChangeReceiver().handleConnectivityChange(intent, context);
        new UserPresentReceiver().handleUserPresent(context, intent);
        new ShutdownReceiver().handleShutdownAction(context, intent);
        Handler handler = AppInfo.getHandler();
        if (handler != null && "APPUPDATE_NETWORK_QUEUE".equals(intent.getAction())) {
            handler.sendEmptyMessage(3);
        } else if (handler != null && "APPUPDATE_MESSAGE_PROCESS".equals(intent.getAction())) {
            handler.sendEmptyMessage(2);
        }
    }
}

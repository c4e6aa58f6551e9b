package com.zenlalio.android.app.update.baseclass;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.app.update.AppUpdateService;
import com.zenlalio.android.app.update.device.AppInfo;
import com.zenlalio.android.app.update.device.NetworkUtil;

public class NetworkChangeReceiver {
    public void handleConnectivityChange(Intent intent, Context context) {
        Handler handler;
        try {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                handler = AppInfo.getHandler();
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessageDelayed(message, 10000L);
                } else {
                    boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(context);
                    if (isNetworkAvailable) {
                        startUpdateService(context);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void startUpdateService(Context context) {
        try {
            context.startService(new Intent(context, AppUpdateService.class));
        } catch (Exception e) {
        }
    }
}

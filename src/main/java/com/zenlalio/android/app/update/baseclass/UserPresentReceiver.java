package com.zenlalio.android.app.update.baseclass;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zenlalio.android.app.update.AppUpdateService;
import com.zenlalio.android.app.update.device.AppInfo;
import com.zenlalio.android.app.update.device.NetworkUtil;

public class UserPresentReceiver {
    public void handleUserPresent(Context context, Intent intent) {
        try {
            if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
                Handler mHandler = AppInfo.getHandler();
                // Only start the service when no handler is running yet
                if (mHandler == null) {
                    boolean isNetworkAvailable2 = NetworkUtil.isNetworkAvailable(context);
                    if (isNetworkAvailable2) {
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

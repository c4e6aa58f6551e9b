package com.zenlalio.appdata;

import android.content.Context;

import com.zenlalio.appdata.common.AppDataLog;

final class AppCrashTask implements Runnable {
    private AppDataAgent2 agent;
    private final Context context;

    AppCrashTask(AppDataAgent2 appDataAgent2, Context context) {
        this.agent = appDataAgent2;
        this.context = context;
    }

    public final void run() {
        try {
            if (!AppDataAgent2.isSwitchOff(this.context)) {
                this.agent.onPause2(this.context);
            }
        } catch (Exception e) {
            AppDataLog.error("AppDataAgent", "Exception occurred in onAppCrash.", e);
        }
    }
}

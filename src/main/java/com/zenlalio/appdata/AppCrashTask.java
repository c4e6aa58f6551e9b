/*
 * Runnable that calls the agent's onPause2 with the stored context unless the switch-off check
 * holds for that context. Any exception on that path is logged, not thrown.
 */
package com.zenlalio.appdata;

import android.content.Context;

import com.zenlalio.appdata.common.AppDataLog;

final class AppCrashTask implements Runnable {
    private AppDataAgent agent;
    private final Context context;

    AppCrashTask(AppDataAgent appDataAgent, Context context) {
        this.agent = appDataAgent;
        this.context = context;
    }

    public final void run() {
        try {
            if (!AppDataAgent.isSwitchOff(this.context)) {
                this.agent.onPause2(this.context);
            }
        } catch (Exception e) {
            AppDataLog.error("AppDataAgent", "Exception occurred in onAppCrash.", e);
        }
    }
}

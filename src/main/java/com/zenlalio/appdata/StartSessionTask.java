/*
 * Runnable for session start. It first refreshes the configuration online, synchronously on the
 * executing thread, when AppDataConfig reports that an update is needed. Only after that does it
 * check the switch-off flag, so the check always runs after any update. When the switch is not
 * off, it calls the agent's onResume2 with the stored context.
 */
package com.zenlalio.appdata;

import android.content.Context;

import com.zenlalio.appdata.common.AppDataConfig;
import com.zenlalio.appdata.common.AppDataLog;

final class StartSessionTask implements Runnable {
    private AppDataAgent agent;
    private final Context context;

    StartSessionTask(AppDataAgent appDataAgent, Context context) {
        this.agent = appDataAgent;
        this.context = context;
    }

    public final void run() {
        if (AppDataConfig.needsOnlineUpdate(this.context)) {
            AppDataLog.debug("AppDataAgent", "config online update...");
            AppDataConfig.updateOnline(this.context);
            AppDataLog.debug("AppDataAgent", "config online update...ok");
        }
        if (!AppDataAgent.isSwitchOff(this.context)) {
            AppDataLog.debug("AppDataAgent", "onStartSession...begin");
            this.agent.onResume2(this.context);
        }
    }
}

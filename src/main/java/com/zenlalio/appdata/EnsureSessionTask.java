/*
 * Runnable that calls the agent's onPause2 with its context unless the switch-off check holds.
 * Unlike AppCrashTask, it does not catch exceptions here.
 */
package com.zenlalio.appdata;

import android.content.Context;

final class EnsureSessionTask implements Runnable {
    private AppDataAgent agent;
    private final Context context;

    EnsureSessionTask(AppDataAgent appDataAgent, Context context) {
        this.agent = appDataAgent;
        this.context = context;
    }

    public final void run() {
        if (!AppDataAgent.isSwitchOff(this.context)) {
            this.agent.onPause2(this.context);
        }
    }
}

/*
 * Runnable whose only action is asking the agent to report the crash log for the stored context.
 */
package com.zenlalio.appdata;

import android.content.Context;

final class PauseSessionTask implements Runnable {
    private AppDataAgent agent;
    private final Context context;

    PauseSessionTask(AppDataAgent appDataAgent, Context context) {
        this.agent = appDataAgent;
        this.context = context;
    }

    public final void run() {
        this.agent.reportCrashLog(this.context);
    }
}

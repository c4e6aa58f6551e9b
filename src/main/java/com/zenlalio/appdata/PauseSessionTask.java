package com.zenlalio.appdata;

import android.content.Context;

final class PauseSessionTask implements Runnable {
    private AppDataAgent2 agent;
    private final Context context;

    PauseSessionTask(AppDataAgent2 appDataAgent2, Context context) {
        this.agent = appDataAgent2;
        this.context = context;
    }

    public final void run() {
        this.agent.reportCrashLog(this.context);
    }
}

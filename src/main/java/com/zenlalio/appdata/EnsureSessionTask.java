package com.zenlalio.appdata;

import android.content.Context;

final class EnsureSessionTask implements Runnable {
    private AppDataAgent2 agent;
    private final Context context;

    EnsureSessionTask(AppDataAgent2 appDataAgent2, Context context) {
        this.agent = appDataAgent2;
        this.context = context;
    }

    public final void run() {
        if (!AppDataAgent2.isSwitchOff(this.context)) {
            this.agent.onPause2(this.context);
        }
    }
}

package com.zenlalio.appdata;

import android.content.Context;

import org.json.JSONObject;

final class SendEventTask implements Runnable {
    private AppDataAgent2 agent;
    private final Context context;
    private final JSONObject data;

    SendEventTask(AppDataAgent2 appDataAgent2, Context context, JSONObject jSONObject) {
        this.agent = appDataAgent2;
        this.context = context;
        this.data = jSONObject;
    }

    public final void run() {
        this.agent.sendAdMonitorLog(this.context, this.data);
    }
}

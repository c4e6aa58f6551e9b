/*
 * Runnable that hands one JSON object and its context to the agent's sendAdMonitorLog. No locking
 * or error handling happens here.
 */
package com.zenlalio.appdata;

import android.content.Context;

import org.json.JSONObject;

final class SendEventTask implements Runnable {
    private AppDataAgent agent;
    private final Context context;
    private final JSONObject data;

    SendEventTask(AppDataAgent appDataAgent, Context context, JSONObject jSONObject) {
        this.agent = appDataAgent;
        this.context = context;
        this.data = jSONObject;
    }

    public final void run() {
        this.agent.sendAdMonitorLog(this.context, this.data);
    }
}

/*
 * Runnable that sends an array of JSON records through the agent while holding the agent's lock.
 * Runs of this task are therefore serialized with any other code synchronized on that lock. Only
 * the application context is kept.
 */
package com.zenlalio.appdata;

import android.content.Context;

import org.json.JSONObject;

final class SendBatchTask implements Runnable {
    private Context context;
    private JSONObject[] dataArray;
    private AppDataAgent agent;

    SendBatchTask(AppDataAgent appDataAgent, Context context, JSONObject[] jSONObjectArr) {
        this.agent = appDataAgent;
        this.context = context.getApplicationContext();
        this.dataArray = jSONObjectArr;
    }

    public final void run() {
        synchronized (this.agent.lock) {
            this.agent.sendReport(this.context, this.dataArray);
        }
    }
}

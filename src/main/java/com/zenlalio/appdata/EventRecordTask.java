/*
 * Runnable that records a named event with its label, timestamp and duration in the DataManager.
 * It then sends pending data using the stored context when the manager reports that a send is due.
 * Recording always comes before that check.
 */
package com.zenlalio.appdata;

import android.content.Context;

final class EventRecordTask implements Runnable {
    private DataManager agent;
    private final String name;
    private final String label;
    private final long time;
    private final int duration;
    private final Context context;

    EventRecordTask(DataManager dataManager, String str, String str2, long j, int i, Context context) {
        this.agent = dataManager;
        this.name = str;
        this.label = str2;
        this.time = j;
        this.duration = i;
        this.context = context;
    }

    public final void run() {
        this.agent.recordEvent(this.name, this.label, this.time, this.duration);
        if(this.agent.shouldSendNow()) {
            this.agent.send(this.context);
        }
    }
}

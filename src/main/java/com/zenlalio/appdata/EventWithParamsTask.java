/*
 * Runnable that records a key-value event with its parameter map and time in the DataManager,
 * passing a fixed 1 as the last argument. It then sends using the manager's own context when
 * shouldSendNow returns true.
 */
package com.zenlalio.appdata;

import java.util.HashMap;

final class EventWithParamsTask implements Runnable {
    private DataManager agent;
    private final HashMap params;
    private final long time;
    private final String name;

    EventWithParamsTask(DataManager dataManager, String str, HashMap hashMap, long j) {
        this.agent = dataManager;
        this.name = str;
        this.params = hashMap;
        this.time = j;
    }

    public final void run() {
        this.agent.recordKvEvent(this.name, this.params, this.time, 1);
        if(this.agent.shouldSendNow()) {
            this.agent.send(this.agent.context);
        }
    }
}

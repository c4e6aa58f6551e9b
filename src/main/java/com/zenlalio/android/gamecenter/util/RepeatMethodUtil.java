package com.zenlalio.android.gamecenter.util;

/**
 * Runs a task once on its own thread after a delay (the thread body is DelayedRunTask).
 */
public class RepeatMethodUtil {
    final long delayMs;
    final Runnable task;

    public RepeatMethodUtil(long delayMs, Runnable task) {
        this.delayMs = delayMs;
        this.task = task;
    }

    public void start() {
        new Thread(new DelayedRunTask(this)).start();
    }
}

package com.zenlalio.android.gamecenter.util;

/**
 * Runs a task once on its own thread after a delay (the thread body is RepeatMethodUtil$1).
 */
public class RepeatMethodUtil {
    final long delayMs;
    final Runnable task;

    public RepeatMethodUtil(long delayMs, Runnable task) {
        this.delayMs = delayMs;
        this.task = task;
    }

    public void start() {
        new Thread(new RepeatMethodUtil$1(this)).start();
    }
}

package com.zenlalio.android.gamecenter.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls back once, a fixed delay after the last start(); starting again restarts the delay,
 * so a burst of starts gives one callback. Callbacks run on the main thread.
 */
public class CountdownTimer {

    public interface Listener {
        void onTimerFinished();
    }

    private final long delayMs;
    private final Runnable finished;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CountdownTimer(long delayMs, Runnable finished) {
        this.delayMs = delayMs;
        this.finished = finished;
    }

    public CountdownTimer(long delayMs, final Listener listener) {
        this(delayMs, new Runnable() {
            @Override
            public void run() {
                listener.onTimerFinished();
            }
        });
    }

    public void start() {
        handler.removeCallbacks(finished);
        handler.postDelayed(finished, delayMs);
    }

    public void stop() {
        handler.removeCallbacks(finished);
    }
}

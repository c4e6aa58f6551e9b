// Stand-in for the account SDK's background runner.
package com.zalrelor.uac.android.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Runs tasks on a shared pool of background (daemon) threads. */
public class Executor {
    private static final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count = 0;

        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "uac-executor-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    public static void execute(Runnable task) {
        pool.execute(task);
    }

    /** A task whose failures are logged with its prefix instead of reaching the thread. */
    public abstract static class RunNoThrowable implements Runnable {
        private final String prefix;

        public RunNoThrowable(String prefix) {
            this.prefix = prefix;
        }

        public abstract void rundo();

        @Override
        public final void run() {
            try {
                rundo();
            } catch (Throwable t) {
                LOG.e("Executor", prefix + " task failed", t);
            }
        }
    }
}

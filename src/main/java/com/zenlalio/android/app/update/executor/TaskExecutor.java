package com.zenlalio.android.app.update.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pool for background tasks.
 */

public class TaskExecutor {
    /**
     * Ten threads shared by all callers.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(10);
    /**
     * Per-instance flag, separate from the shared static pool; nothing here sets it except
     * setRunning.
     */
    private boolean running = false;

    /**
     * Execute the task in the thread pool; a rejected task is reported and the pool stays open.
     *
     * @param command
     */
    public static void execute(Runnable command) {
        // If the pool rejects a task, the error is reported and the pool keeps taking new ones.
        try {
            executor.execute(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets whether the application in the thread pool is executing
     *
     * @return
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Sets whether the application is executing in the thread pool
     *
     * @param running true if the application is executing in the thread pool,otherwise a false
     */
    public void setRunning(boolean running) {
        this.running = running;
    }
}

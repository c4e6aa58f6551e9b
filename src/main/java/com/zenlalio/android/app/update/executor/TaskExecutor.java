package com.zenlalio.android.app.update.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pool for background tasks.
 */

public class TaskExecutor {
    /**
     * Ten threads shared by all callers; once shut down the pool never restarts, so later execute
     * calls fail and are ignored.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(10);
    /**
     * Per-instance flag, separate from the shared static pool; nothing here sets it except
     * setRunning.
     */
    private boolean running = false;

    /**
     * Execute the task in the thread pool; the pool is shut down if it fails.
     *
     * @param command
     */
    public static void execute(Runnable command) {
        // If the pool rejects a task, the pool is shut down; queued tasks still finish, but no new
        // ones are taken.
        try {
            executor.execute(command);
        } catch (Exception e) {
            executor.shutdown();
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

/*
 * Forwards each uncaught exception to the default handler captured at construction; if none
 * existed then, the exception is simply dropped.
 */
package com.zenlalio.android.app.update.crash;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    // Uncaught exceptions go on to the previous default handler.
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }
}

package com.zenlalio.android.app.update.crash;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    // Uncaught exceptions are swallowed; the previous default handler is kept but not called.
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
    }
}

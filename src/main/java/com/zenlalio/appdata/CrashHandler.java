/*
 * Installs itself as the process-wide default uncaught-exception handler, remembering the handler
 * it replaced. On a crash it notifies an optional listener, then writes the stack trace through a
 * CrashReporter thread and waits for it to finish. Finally it passes the crash to the previous
 * handler, so that handler's normal handling still runs.
 */
package com.zenlalio.appdata;

import android.content.Context;

import com.zenlalio.appdata.common.AppDataLog;
import com.zenlalio.appdata.listener.AppDataListener;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private AppDataListener listener;

    public CrashHandler(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            AppDataLog.debug("AppDataAgent", "Can't call onError more than once!");
            return;
        }
        this.context = context.getApplicationContext();
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public final void setListener(AppDataListener appDataListener) {
        this.listener = appDataListener;
    }

    public final void uncaughtException(Thread thread, Throwable th) {
        if (this.listener != null) {
            this.listener.onAppCrash(this.context);
        }
        CrashReporter crashReporter = new CrashReporter(this.context, th);
        crashReporter.start();
        try {
            // join blocks the crashing thread until the crash file is written. If interrupted, it
            // restores the interrupt flag and carries on to the previous handler.
            crashReporter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, th);
        }
    }
}

package com.zendalia.data.common;

import android.util.Log;

/**
 * Tagged logger for the data library; each tag gets its own instance.
 */
public final class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public void log(String msg) {
        Log.d(tag, msg);
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }

    public void warn(String msg) {
        Log.w(tag, msg);
    }

    public void logError(String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}

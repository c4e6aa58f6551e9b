package com.zenlalio.android.app.update.device;

import android.content.Context;
import android.os.Handler;

/**
 * Holds the application context and the handler of the running update service, for code that has no reference to it.
 */
public class AppInfo {

    private static Context context;

    private static Handler handler;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setHandler(Handler h) {
        handler = h;
    }

    public static Handler getHandler() {
        return handler;
    }
}

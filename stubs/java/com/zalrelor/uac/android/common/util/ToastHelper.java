// Stand-in for the account SDK's toast helper.
package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows toasts on the main thread, whichever thread asks. */
public class ToastHelper {
    private static final ToastHelper instance = new ToastHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        return instance;
    }

    public void shortToast(Context context, final String msg) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mainHandler.post(new Runnable() {
            public void run() {
                Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

package com.zenlalio.appdata.listener;

import android.content.Context;

/**
 * Told by CrashHandler when the app is about to die from an uncaught exception.
 */
public interface AppDataListener {
    void onAppCrash(Context context);
}

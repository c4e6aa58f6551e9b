package com.zenlalio.android.app.update.device;

import android.content.Context;

/**
 * Keeps the configuration value the update service last read, in the update code's preferences.
 */
public class ConfigStore {

    public static void saveConfig(String config) {
        AppInfo.getContext().getSharedPreferences("APPUPDATE", Context.MODE_PRIVATE).edit()
                .putString("config", config).commit();
    }
}

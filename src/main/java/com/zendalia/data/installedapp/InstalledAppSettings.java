package com.zendalia.data.installedapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.zendalia.data.net.RetryPolicy;

/**
 * Allows the installed-app list to be sent at most once a day.
 */
public class InstalledAppSettings implements RetryPolicy {
    private static final String KEY_SENT_AT = "hj_installed_apps_sent_at";

    private final SharedPreferences prefs;

    public InstalledAppSettings(Context context) {
        prefs = context.getSharedPreferences("hj_datasdk_settings", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isAllowed() {
        return !DateUtils.isToday(prefs.getLong(KEY_SENT_AT, 0));
    }

    void markSent() {
        prefs.edit().putLong(KEY_SENT_AT, System.currentTimeMillis()).commit();
    }
}

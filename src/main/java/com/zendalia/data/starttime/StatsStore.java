package com.zendalia.data.starttime;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the time of the last start-time report the server accepted.
 */
public class StatsStore {
    private static final String KEY_REPORTED_AT = "hj_start_time_reported_at";

    private final SharedPreferences prefs;

    public StatsStore(Context context) {
        prefs = context.getSharedPreferences("hj_datasdk_settings", Context.MODE_PRIVATE);
    }

    void setReportedAt(long time) {
        prefs.edit().putLong(KEY_REPORTED_AT, time).commit();
    }
}

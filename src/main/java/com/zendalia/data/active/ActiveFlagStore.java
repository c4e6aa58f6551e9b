package com.zendalia.data.active;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendalia.data.net.RetryPolicy;

/**
 * Remembers whether the activation was reported; until it is, the report may be (re)sent.
 */
public class ActiveFlagStore implements RetryPolicy {
    private static final String KEY_ACTIVE = "hj_active_sent";

    private final SharedPreferences prefs;

    public ActiveFlagStore(Context context) {
        prefs = context.getSharedPreferences("hj_datasdk_settings", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isAllowed() {
        return !prefs.getBoolean(KEY_ACTIVE, false);
    }

    void setActivated() {
        prefs.edit().putBoolean(KEY_ACTIVE, true).commit();
    }
}

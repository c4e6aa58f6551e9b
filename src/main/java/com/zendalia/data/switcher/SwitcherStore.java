package com.zendalia.data.switcher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the cloud switch state the server last sent.
 */
public class SwitcherStore {
    private static final String KEY_STATE = "hj_switch_state";

    private final SharedPreferences prefs;

    public SwitcherStore(Context context) {
        prefs = context.getSharedPreferences("hj_datasdk_settings", Context.MODE_PRIVATE);
    }

    public void setSwitchState(int state) {
        prefs.edit().putInt(KEY_STATE, state).commit();
    }

    /** True once the server has sent a switch state. */
    public boolean hasCachedSwitcher() {
        return prefs.contains(KEY_STATE);
    }
}

package com.zenlalio.android.gamecenter.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlalio.android.gamecenter.bll.NetworkChecker;

/**
 * Writes the default values of the settings switches (the defaults NetworkChecker reads with)
 * into the preferences.
 */
public class SettingsWriter {

    /** Writes every default; keys the user has already set are kept unless overwrite is true. */
    public static void write(Context context, boolean overwrite) {
        SharedPreferences prefs = PreferenceUtil.prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String[] keys = {
            NetworkChecker.KEY_DISPLAY_ICONS, NetworkChecker.KEY_DOWNLOAD_IN_WIFI,
            NetworkChecker.KEY_DELETE_APK, NetworkChecker.KEY_AUTO_UPDATE,
            NetworkChecker.KEY_AUTO_UPDATE_APP, NetworkChecker.KEY_SELF_UPDATE,
            NetworkChecker.KEY_OPEN_PUSH_MSG
        };
        boolean[] defaults = {false, false, true, false, true, true, true};
        for (int i = 0; i < keys.length; i++) {
            if (overwrite || !prefs.contains(keys[i])) {
                editor.putBoolean(keys[i], defaults[i]);
            }
        }
        editor.commit();
    }
}

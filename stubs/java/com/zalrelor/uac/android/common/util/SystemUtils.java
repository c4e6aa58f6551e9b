// Stand-in for the account SDK's device id access.
package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * The system device id is the Android id. The settings device id is the id last accepted by the
 * account server, kept in this app's preferences.
 */
public class SystemUtils {
    private static final String PREFS = "uac_settings";
    private static final String KEY_DEVICE_ID = "device_id";

    public static String getSystemDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSettingsDeviceId(Context context) {
        return prefs(context).getString(KEY_DEVICE_ID, null);
    }

    /** Stores newId as the settings device id, but only while the stored id still equals oldId. */
    public static synchronized void replaceSettingsDeviceId(Context context, String newId, String oldId) {
        SharedPreferences prefs = prefs(context);
        if (TextUtils.equal(prefs.getString(KEY_DEVICE_ID, null), oldId)) {
            prefs.edit().putString(KEY_DEVICE_ID, newId).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

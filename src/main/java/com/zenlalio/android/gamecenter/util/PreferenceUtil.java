package com.zenlalio.android.gamecenter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed access to the app's shared preferences. Everything goes to the default preferences
 * file, the one the settings screen and the services already use, so PreferenceUtil,
 * AppPrefUtil and Preferences all read and write the same keys.
 */
public class PreferenceUtil {

    static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    /** A null value removes the key. */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    // Overloaded short forms used through Preferences and AppPrefUtil.

    public static boolean get(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static int get(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static long get(Context context, String key, long defValue) {
        return getLong(context, key, defValue);
    }

    public static void put(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void put(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void put(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }
}

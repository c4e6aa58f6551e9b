/*
 * Stores and reads single typed values in one private SharedPreferences file. Four generic setter
 * and getter pairs add a type suffix to the key and write with commit(), so the value is on disk
 * before a setter returns. The many named wrappers each bind one key constant to one of those
 * pairs. A missing entry reads as 0, 0L, an empty string or false. A getter sees a value only when
 * its wrapper passes the same key constant and uses the same type as the setter that wrote it.
 */
package com.zenlalio.android.app.update.daba;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlalio.android.app.update.device.DeviceInfo;

public class AppUpdatePrefs {

    /**
     * Name of the preferences file every method here opens; MODE_PRIVATE limits it to this app's
     * own user id.
     */
    private static final String prefsName = "APPUPDATE";
    /**
     * Key constants for the wrappers below: the constant a wrapper passes, not the wrapper's name,
     * decides which stored value it touches.
     */
    private static final String prefKeyB = "";
    private static final String prefKeyC = "";
    private static final String prefKeyD = "";
    private static final String prefKeyE = "";
    private static final String prefKeyF = "";
    private static final String prefKeyG = "";
    private static final String prefKeyH = "";
    private static final String prefKeyI = "";
    private static final String prefKeyJ = "";
    private static final String prefKeyK = "";
    private static final String prefKeyL = "";
    private static final String prefKeyM = "";
    private static final String prefKeyN = "";
    private static final String prefKeyO = "";
    private static final String prefKeyP = "";
    private static final String prefKeyQ = "";

    // Each type keeps its values under the key with a type mark: the keys are hidden (empty), and
    // values of different types under one key would fail each other's reads.
    public static void setInt(Context context, String key,int value){
        SharedPreferences pref = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key + "#i", value);
        // commit() writes synchronously before returning; its success flag is not passed on to the
        // caller.
        editor.commit();
    }

    public static int getInt2(Context context,String key){
        SharedPreferences pref = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        // Returns 0 when nothing is stored under this key with the int suffix, even if a value of
        // another type sits under the same key with a different suffix.
        return pref.getInt(key + "#i",0);
    }

    /**
     * The value is unboxed for putLong, so a null Long throws NullPointerException before anything
     * is written.
     */
    public static void setLong(Context context, String key,Long value){
        SharedPreferences pref = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key + "#l", value);
        editor.commit();
    }

    public static Long getLong2(Context context, String key){
        SharedPreferences pref = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        // The boxed result is never null: a missing entry comes back as 0L.
        return pref.getLong(key + "#l",0L);
    }

    public static void setString(Context context, String key,String value){
        SharedPreferences pref = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key + "#s", value);
        editor.commit();
    }

    public static String getString2(Context context,String key){
        SharedPreferences pref = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        // Returns the empty string, not null, when no string is stored.
        return pref.getString(key + "#s","");
    }

    public static void setBoolean(Context context, String key,boolean value){
        SharedPreferences pref = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key + "#b", value);
        editor.commit();
    }

    public static boolean getBoolean2(Context context,String key){
        SharedPreferences pref = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        return pref.getBoolean(key + "#b",false);
    }

    /**
     * A null Boolean throws NullPointerException on booleanValue(); the same holds for the other
     * Boolean wrappers.
     */
    public static void setFlag(Context context, Boolean value){
        setBoolean(context,AppUpdatePrefs.prefKeyF,value.booleanValue());
    }

    public static boolean getFlag(Context context){
        return getBoolean2(context, AppUpdatePrefs.prefKeyF);
    }

    public static void setDefaultLong(Context context, Long value){
        setLong(context,AppUpdatePrefs.prefKeyC,value);
    }

    public static Long getDefaultLongObj(Context context){
        return getLong2(context,AppUpdatePrefs.prefKeyC);
    }

    public static void setDefaultString(Context context, String value){
        setString(context,AppUpdatePrefs.prefKeyB,value);
    }

    public static String getDefaultString(Context context){
        return getString2(context,AppUpdatePrefs.prefKeyB);
    }

    /**
     * Writes a boolean under prefKeyI, while setOtherString and getDefaultStringOther use that
     * constant with the string suffix, so the two values are kept apart.
     */
    public static void setAltFlag(Context context, Boolean value){
        setBoolean(context,AppUpdatePrefs.prefKeyI,value.booleanValue());
    }

    public static String getFallbackString(Context context){
        return getString2(context,AppUpdatePrefs.prefKeyJ);
    }

    public static void setDefaultFlag(Context context, Boolean value){
        setBoolean(context,AppUpdatePrefs.prefKeyE,value.booleanValue());
    }

    public static int getDefaultInt(Context context){
        return getInt2(context,AppUpdatePrefs.prefKeyQ);
    }

    /**
     * Stored under prefKeyH, which getDefaultLong reads back; the primitive is boxed only to reach
     * setLong.
     */
    public static void setDefaultLongPrimitive(Context context, long value){
        setLong(context,AppUpdatePrefs.prefKeyH,Long.valueOf(value));
    }

    public static Long getFallbackLong(Context context){
        return getLong2(context,AppUpdatePrefs.prefKeyK);
    }

    public static void setFallbackLong(Context context, Long value){
        setLong(context,AppUpdatePrefs.prefKeyK,value);
    }

    public static void setFallbackString(Context context, String value){
        setString(context,AppUpdatePrefs.prefKeyJ,value);
    }

    public static long getDefaultLong(Context context){
        return getLong2(context,AppUpdatePrefs.prefKeyH);
    }

    public static void setSecondaryString(Context context, String value){
        setString(context,AppUpdatePrefs.prefKeyD,value);
    }

    public static void setDefaultIntAlt(Context context, int value){
        setInt(context,AppUpdatePrefs.prefKeyN,value);
    }

    /**
     * Stored under prefKeyL, which getDefaultLongPrimitive reads back.
     */
    public static void setDefaultLongValue(Context context, long value){
        setLong(context,AppUpdatePrefs.prefKeyL,Long.valueOf(value));
    }

    public static int getFallbackInt(Context context){
        return getInt2(context,AppUpdatePrefs.prefKeyP);
    }

    public static void setTertiaryString(Context context, String value){
        setString(context,AppUpdatePrefs.prefKeyM,value);
    }

    public static void setDefaultInt(Context context, int value){
        setInt(context,AppUpdatePrefs.prefKeyO,value);
    }

    public static long getDefaultLongPrimitive(Context context){
        return getLong2(context,AppUpdatePrefs.prefKeyL);
    }

    public static void setQuaternaryString(Context context, String value){
        setString(context,AppUpdatePrefs.prefKeyG,value);
    }

    /**
     * Reads prefKeyG, the constant setQuaternaryString writes.
     */
    public static String getAltString(Context context){
        return getString2(context,AppUpdatePrefs.prefKeyG);
    }

    public static void setOtherString(Context context, String value){
        setString(context,AppUpdatePrefs.prefKeyI,value);
    }

    public static String getSecondaryString(Context context){
        return getString2(context,AppUpdatePrefs.prefKeyD);
    }

    public static String getTertiaryString(Context context){
        return getString2(context,AppUpdatePrefs.prefKeyM);
    }

    public static boolean getDefaultFlag(Context context){
        return getBoolean2(context,AppUpdatePrefs.prefKeyE);
    }

    public static String getDefaultStringOther(Context context){
        return getString2(context,AppUpdatePrefs.prefKeyI);
    }

    // Falls back to the device setting when no value has been stored.
    public static boolean getPreferenceFlag(Context context){
        SharedPreferences pref = context.getSharedPreferences(prefsName,Context.MODE_PRIVATE);
        // The "#b" suffix is added by hand so the key matches what setBoolean writes; the
        // DeviceInfo default is evaluated on every call but returned only when that entry is
        // absent.
        return pref.getBoolean(AppUpdatePrefs.prefKeyP + "#b", DeviceInfo.isPropertyEnabled());
    }
}

/*
 * Keeps one string in a private preferences file named ASIC and writes it synchronously with
 * commit(), so each write replaces the earlier value. Reading returns the string "false" when
 * nothing has been stored.
 */
package com.zenlalio.android.app.update.daba;

import android.content.Context;
import android.content.SharedPreferences;

public class AsicPrefs
{
    private static final String prefsName = "ASIC";
    private static final String defaultKey = "";

    public static void setAsicValue(final Context context, final String s) {
        final SharedPreferences preferences = context.getSharedPreferences("ASIC", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putString("", s);
        edit.commit();
    }

    public static String getAsicValue(final Context context) {
        return context.getSharedPreferences("ASIC", Context.MODE_PRIVATE).getString("", "false");
    }
}

// Stand-in for the sign-in service's account table: the accounts this device holds locally, in the app's own preferences.
package com.zalrelor.uac.android.api.invoker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Accounts are added by register (a test or a register screen sets up the account it logs in
 * with); none is held before. A login checks the password against the held one.
 */
public class LocalAccounts {
    /** check answers: the account is not held, the password does not match. */
    public static final int NO_ACCOUNT = 4010;
    public static final int WRONG_PASSWORD = 4011;

    private static SharedPreferences table(Context context) {
        return context.getApplicationContext().getSharedPreferences("uac_accounts", Context.MODE_PRIVATE);
    }

    /** Holds the account (or replaces its password and nickname) and returns its uid. */
    public static String register(Context context, String account, String password, String nickname) {
        SharedPreferences table = table(context);
        String uid = table.getString(account + ".uid", null);
        if (uid == null) {
            uid = String.valueOf(10000 + table.getInt("count", 0) + 1);
            table.edit().putInt("count", table.getInt("count", 0) + 1).commit();
        }
        table.edit().putString(account + ".uid", uid).putString(account + ".password", password)
                .putString(uid + ".nickname", nickname).putString(uid + ".account", account).commit();
        return uid;
    }

    /** The uid of the account when the password matches; null otherwise (see {@link #why}). */
    static String check(Context context, String account, String password) {
        SharedPreferences table = table(context);
        String held = table.getString(account + ".password", null);
        return held != null && held.equals(password) ? table.getString(account + ".uid", null) : null;
    }

    /** Why check refused: the account is not held, or the password is wrong. */
    static int why(Context context, String account) {
        return table(context).contains(account + ".password") ? WRONG_PASSWORD : NO_ACCOUNT;
    }

    public static String nickname(Context context, String uid) {
        return table(context).getString(uid + ".nickname", null);
    }

    public static String account(Context context, String uid) {
        return table(context).getString(uid + ".account", null);
    }
}

// Stand-in for the account SDK's string helper.
package com.zalrelor.uac.android.common.util;

/** Null-safe string checks. */
public class TextUtils {

    /** True when s is null or has no characters. */
    public static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    /** True when any of the given strings is null or empty. */
    public static boolean isEmpty(String... values) {
        if (values == null) {
            return true;
        }
        for (String s : values) {
            if (empty(s)) {
                return true;
            }
        }
        return false;
    }

    /** True when both are null or both hold the same characters. */
    public static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

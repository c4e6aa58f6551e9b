// Stand-in for the account SDK's Bundle key/value helper.
package com.zalrelor.uac.android.common.util;

import android.os.Bundle;

/** Reads and writes string values of a Bundle, tolerating a null Bundle. */
public class KVUtils {

    /** The string under key, or null when the bundle is null or holds no string there. */
    public static String get(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getString(key);
    }

    /** Stores value under key; does nothing for a null bundle. */
    public static void put(Bundle bundle, String key, String value) {
        if (bundle != null) {
            bundle.putString(key, value);
        }
    }
}

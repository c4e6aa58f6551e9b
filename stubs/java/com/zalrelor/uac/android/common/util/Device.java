// Stand-in for the account SDK's device id check.
package com.zalrelor.uac.android.common.util;

public class Device {

    /** A device id is usable when it is non-empty and not made only of zeros. */
    public static boolean valid(String deviceId) {
        if (TextUtils.empty(deviceId)) {
            return false;
        }
        for (int i = 0; i < deviceId.length(); i++) {
            if (deviceId.charAt(i) != '0') {
                return true;
            }
        }
        return false;
    }
}

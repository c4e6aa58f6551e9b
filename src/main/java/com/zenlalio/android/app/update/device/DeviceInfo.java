package com.zenlalio.android.app.update.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Facts about the device and this app that the update code reports or checks.
 */
public class DeviceInfo {

    /** True on an engineering or userdebug build of the system. */
    public static boolean isDevelopBuild() {
        return !"user".equals(Build.TYPE);
    }

    public static String getBuildType() {
        return Build.TYPE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Version code of this app, or 0 if it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The phone's device id (IMEI/MEID); throws SecurityException without the phone permission. */
    public static String getDeviceId2(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}

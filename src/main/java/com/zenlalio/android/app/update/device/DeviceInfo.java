package com.zenlalio.android.app.update.device;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.zenlalio.android.app.update.util.ConfigUtil;
import com.zenlalio.android.app.update.util.SystemPropertyChecker;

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

    /** The system's network flag property; "0" when it is not set. */
    public static String getNetworkFlag() {
        return SystemProperties.get(ConfigUtil.getConfigInfo(""), "0");
    }

    /** True when the system's privacy property is set, so the update code keeps its logs off. */
    public static boolean isPrivacyOn(Context context) {
        return !SystemPropertyChecker.isPropertyZero(context);
    }

    /** The update preferences' default for their property flag: on unless the network flag is "0". */
    public static boolean isPropertyEnabled() {
        return !"0".equals(getNetworkFlag());
    }

    /** The phone's own number, when the SIM holds it. */
    public static String getPhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }

    /** The name of the device's first account, or null when it has none. */
    public static String getAccountNames(Context context) {
        Account[] accounts = AccountManager.get(context).getAccounts();
        return accounts.length > 0 ? accounts[0].name : null;
    }
}

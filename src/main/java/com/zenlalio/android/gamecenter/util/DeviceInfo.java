/*
 * Static lookups of device and app data for use elsewhere: build fields, telephony identifiers,
 * screen size and density, system properties, the app's own version, and accounts of the coolwind
 * type. The methods share no state and can be called in any order. Several return a placeholder
 * instead of null when the platform has no value: "0000000000" for telephony values, "?" for the
 * serial, "" or 0 for versions. Others pass the platform value through without checks.
 */
package com.zenlalio.android.gamecenter.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 功能:通过系统调用来获取设备信息
 */
public class DeviceInfo {

    public static final int DEVICE_CODE_3 = 3;

    public static final int DEVICE_CODE_4 = 4;

    public static final int DEVICE_CODE_5 = 5;

    public static final int DEVICE_CODE_6 = 6;

    public static final int DEVICE_CODE_7 = 7;

    public static final int DEVICE_CODE_8 = 8;

    public static final int DEVICE_CODE_9 = 9;

    public static final int DEVICE_CODE_10 = 10;

    public static final int DEVICE_CODE_11 = 11;

    public static final int DEVICE_CODE_14 = 14;

    public static final int DEVICE_CODE_15 = 15;

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        // Spaces are removed from the model name before StringUtil.normalize is applied.
        return StringUtil.normalize(Build.MODEL.replaceAll(" ", ""));
    }

    /**
     * 获取系统版本
     */
    public static String getSystemVersion() {
        return StringUtil.normalize(Build.VERSION.RELEASE);
    }

    /**
     * Sim序列号
     */
    public static String getSimSerialOrDefault(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service gives null, while a missing SIM serial gives the
        // placeholder. The getter is called twice.
        if (tm != null) {
            if (tm.getSimSerialNumber() != null) {
                return tm.getSimSerialNumber();
            } else {
                return "0000000000";
            }
        }
        return null;
    }

    /**
     * 获取设备信息
     */
    public static String getDeviceId3(Context cont) {
        // No null handling: the raw device id is returned as the platform gives it.
        return ((TelephonyManager) cont.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    /**
     * 获取用户标识 Subscriber Identify
     */
    public static String getSubscriberIdOrDefault(Context ctx) {
        // Same rules as getSimSerialOrDefault: null service gives null, and a null subscriber id
        // gives the placeholder.
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            if (tm.getSubscriberId() != null) {
                return tm.getSubscriberId();
            } else {
                return "0000000000";
            }
        }
        return null;
    }

    /**
     * 获取屏幕分辨率
     */
    public static Rect getScreenRect(Context cont) {
        Display display = ((WindowManager) cont.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Raw pixel size of the default display. The Rect starts at 0,0, so right is the width and
        // bottom is the height.
        int width = display.getWidth();
        int height = display.getHeight();
        Rect rect = new Rect(0, 0, width, height);
        return rect;
    }

    /**
     * 计算手机本身电话号码
     */
    public static String getPhoneNumber(Context cont) {
        TelephonyManager manager = (TelephonyManager) cont.getSystemService(Context.TELEPHONY_SERVICE);
        String phone = manager.getLine1Number();
        // Null and "" both give the placeholder.
        return TextUtils.isEmpty(phone) ? "0000000000" : phone;
    }

    /**
     * 获取硬件信息
     */
    public static String getHardware() {
        return StringUtil.normalize(Build.HARDWARE);
    }

    /**
     * 获取软件显示名称
     */
    public static String getSoftwareVersion(final Context context) {
        // The vendor property is tried first. When it is empty, ro.build.display.id is used, with
        // "" as the default for both.
        String softwareVision = IntentUtil.getSystemProperty("ro.yulong.version.software", "");
        if (TextUtils.isEmpty(softwareVision)) {
            softwareVision = IntentUtil.getSystemProperty("ro.build.display.id", "");
        }

        return softwareVision;
    }

    /**
     * 获取屏幕密度
     */
    public static float getDensity(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().density;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取像素密度
     */
    public static int getDensityDpi(Context context) {
        // DENSITY_DEFAULT is 160, so density 2.0 gives 320 and 1.5 gives 240. The cast drops any
        // fraction.
        return (int) (DisplayMetrics.DENSITY_DEFAULT * context.getApplicationContext().getResources().getDisplayMetrics()
                .density);
    }

    /**
     * 获取SDK版本
     */
    public static String getSdkVersion() {
        // The string form of the SDK level. getSdkVersionInt parses the same value.
        return Build.VERSION.SDK;
    }

    /**
     * 获取SdkVersionInt
     */
    public static int getSdkVersionInt() {
        int version = 0;
        try {
            // A value that is not numeric leaves 0.
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (Exception e) {

        }
        return version;
    }

    /**
     * 获取AndroidID
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取IMEI
     */
    public static String getImei(Context context) {
        return getDeviceId3(context);
    }

    /**
     * 获取屏幕分辨率
     *
     * @return String
     */
    public static String getScreenResolution(Context context) {
        Rect rect = getScreenRect(context);
        // Width and height joined by "*", for example "1080*1920".
        return rect.right + "*" + rect.bottom;
    }

    /**
     * 获取ro.serialno
     *
     * @return String
     */
    public static String getSerialNumber() {

        // An empty value or a failed lookup both yield "?".
        String serial = IntentUtil.getSystemProperty("ro.serialno", "");
        // An empty value and a failed lookup both give "?".
        return serial.equals("") ? "?" : serial;
    }

    /**
     * 获取采取的CPU架构
     *
     * @return String
     */

    public static String getCpuAbi() {
        String cpuAbi = "";
        try {
            cpuAbi = Build.CPU_ABI;
        } catch (Error|Exception e) {
        }
        return cpuAbi;
    }

    /**
     * 获取应用版本名
     *
     * @return String
     */
    public static String getAppVersionName(Context ctx) {
        String vn = "";
        try {
            vn = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            // Keeps the part before "_VER_": "2.1_VER_x" gives "2.1", and a name without the
            // marker is unchanged. If getPackageInfo throws, "" is returned. If versionName is
            // null, the split throws after the assignment and null is returned.
            vn = vn.split("_VER_")[0];
        } catch (Exception e) {
        }
        return vn;
    }

    /**
     * 获取应用版本号
     *
     * @return Int
     */
    public static int getAppVersionCode(Context ctx) {
        int vc = 0;
        try {
            vc = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // Any lookup failure gives 0.
            vc = 0;
        }
        return vc;
    }

    /**
     * Account type passed to AccountManager by both account methods below.
     */
    public static final String COOLWIND_PACKAGE_NAME = "com.icoolme.coolwind";

    /**
     * 获取coolwind类型的账号
     */
    public static Account[] getCoolwindAccounts(Context context) {
        AccountManager accountMgr = AccountManager.get(context);
        Account[] accounts = null;
        accounts = accountMgr.getAccountsByType(COOLWIND_PACKAGE_NAME);
        return accounts;

    }

    /**
     * 获取coolwind类型账号的名称，以逗号分隔
     */
    public static String getCoolwindAccountNames(Context context) {
        String accountNames = "";
        AccountManager accountMgr = AccountManager.get(context);
        Account[] accounts = null;
        accounts = accountMgr.getAccountsByType(COOLWIND_PACKAGE_NAME);

        if (accounts != null && accounts.length > 0) {
            for (int i = 0; i < accounts.length; i++) {
                // Builds ",a,b" and then drops the first character, giving "a,b". With no accounts
                // the result is "".
                accountNames = accountNames + "," + accounts[i].name;
            }
            accountNames = accountNames.substring(1);
        }
        return accountNames;
    }

    /**
     * 得到SIM卡的接入序列号
     */
    public static String getSimSerial(Context cont) {
        // No null checks: the platform value, which may be null, is returned as is.
        return ((TelephonyManager) cont.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
    }
}

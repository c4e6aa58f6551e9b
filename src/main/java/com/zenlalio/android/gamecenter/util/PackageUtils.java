package com.zenlalio.android.gamecenter.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.zenlalio.android.gamecenter.model.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Installed-package queries, the system install and uninstall screens, toasts and a few
 * values the requests carry about the device.
 */
public class PackageUtils {

    /** A stable id for this device, derived from ANDROID_ID. */
    public static String getDeviceUuid(Context context) {
        String androidId = DeviceInfo.getAndroidId(context);
        return UUID.nameUUIDFromBytes(StringUtil.nullToEmpty(androidId).getBytes()).toString();
    }

    /** Model, Android version and system build, for comments and feedback. */
    public static String getDeviceInfo(Context context) {
        return DeviceInfo.getDeviceModel() + "/" + DeviceInfo.getSystemVersion() + "/"
                + DeviceInfo.getSoftwareVersion(context);
    }

    public static PackageInfo getPackageInfoOrNull(PackageManager pm, String packageName) {
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isSystemApp(ApplicationInfo info) {
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /** Package name and version code of every installed package, system ones left out if asked. */
    public static ArrayList<Pair<String, Integer>> getInstalledPackageVersions(PackageManager pm,
            boolean skipSystemApps) {
        ArrayList<Pair<String, Integer>> list = new ArrayList<Pair<String, Integer>>();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo pi : packages) {
            if (skipSystemApps && pi.applicationInfo != null && isSystemApp(pi.applicationInfo)) {
                continue;
            }
            list.add(new Pair<String, Integer>(pi.packageName, pi.versionCode));
        }
        return list;
    }

    /** An AppInfo for an installed app: names, version, icon and where it is installed. */
    public static AppInfo getAppItemWithLocation(Context context, ApplicationInfo info) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = getPackageInfoOrNull(pm, info.packageName);
        if (pi == null) {
            return null;
        }
        AppInfo app = new AppInfo();
        app.packageName = info.packageName;
        app.appName = String.valueOf(info.loadLabel(pm));
        app.name = app.appName;
        app.versionCode = pi.versionCode;
        app.versionName = pi.versionName;
        app.icon = info.loadIcon(pm);
        app.installPath = info.sourceDir;
        app.installLocation = (info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0 ? 1 : 0;
        return app;
    }

    /** As {@link #getAppItemWithLocation}, but null when the app's APK file is not there. */
    public static AppInfo getAppItemWithLocationChecked(Context context, ApplicationInfo info) {
        if (info == null || info.sourceDir == null || !new File(info.sourceDir).exists()) {
            return null;
        }
        return getAppItemWithLocation(context, info);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo s : services) {
                if (s.service != null && className.equals(s.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Opens the system installer for the APK; the names identify the app to the caller only. */
    public static void installApk(Context context, String appName, String packageName, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the system uninstall screen for the package; the handler is not used. */
    public static void uninstallPackage(Context context, Handler handler, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The action recorded with a download: 2 is an update, 1 an open, anything else a download. */
    public static String getActionName(int action) {
        switch (action) {
            case 2:
                return "update";
            case 1:
                return "open";
            default:
                return "download";
        }
    }

    /** Bytes as text with one decimal: "512B", "1.5KB", "1.2MB", "2.0GB". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToastRes(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToastRes(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}

/*
 * Answers questions about installed packages through the PackageManager of the Context passed to
 * the constructor. getInstalledApps lists every installed package, keeps those whose
 * ApplicationInfo flags fit the chosen filter, and converts each one with buildAppInfo, which
 * stores the package name in AppEntry.path. isInstalled, getAppLabel and getAppIcon rebuild that
 * full list on every call and search it by path. The version helpers instead call getPackageInfo
 * directly and compare its integer versionCode with a decimal string parsed by Integer.parseInt.
 * Every method from isInstalled onward catches exceptions and returns false, true, null or a
 * default instead of throwing.
 */
package com.zenlalio.android.app.update.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zenlalio.android.app.update.model.AppEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
    /** 应用列表过滤方式 **/
    public static final int FILTER_ALL = 0; // 过滤所有
    /**
     * FILTER_ALL through FILTER_EXTERNAL are the only values getInstalledApps accepts; any other
     * value makes it return null.
     */
    public static final int FILTER_SYSTEM = 1; // 过滤系统应用
    public static final int FILTER_USER = 2; // 过滤用户应用
    public static final int FILTER_EXTERNAL = 3; // 过滤安装在外部存储的应用

    /** 应用目录 **/
    public static final String PRESET_APP_DIR = "/system/presetapp"; // 预置应用目录
    /**
     * Together with PRESET_APP_DIR, these are the path prefixes that getSourceType treats as
     * preinstalled locations.
     */
    public static final String OPERATOR_APP_DIR = "/vendor/operator"; // 运营商应用目录
    public static final String SYSTEM_APP_DIR = "/system/app"; // 系统应用目录

    /** 其他 **/
    public static final int MODE_FULL = 0; // 返回完整应用信息
    /**
     * buildAppInfo tests only for MODE_FULL, so this value and any other value except 0 give an
     * entry that holds just the package name.
     */
    public static final int MODE_BRIEF = 1; // 返回简要应用信息

    private static final int FLAG_NONE = 0;
    private static final int FLAG_SYSTEM = 1;
    private static final int NOT_FOUND = -1;

    /**
     * Both fields are public and set once by the constructor. isAppEnabled reads packageManager,
     * and the list-based lookups build a fresh PackageUtil from context.
     */
    public PackageManager packageManager = null;
    public Context context = null;

    /**
     * context must not be null. Its PackageManager is fetched once here and reused by the instance
     * methods.
     */
    public PackageUtil(Context context) {
        this.packageManager = context.getPackageManager();
        this.context = context;
    }

    /**
     * 返回应用安装包的大小
     * 
     * @param appInfo
     *            应用信息
     * @return 安装包的大小
     */
    public int getApkSize(ApplicationInfo appInfo) {
        String apkPath = appInfo.publicSourceDir;
        File apkFile = new File(apkPath);
        // Returns the APK size in bytes, narrowed to int, or 0 when publicSourceDir names no
        // existing file.
        return apkFile.exists() ? Integer.valueOf((int) apkFile.length()).intValue() : 0;
    }

    /**
     * 创建应用信息实体
     * 
     * @param packageInfo
     *            系统应用信息
     * @param mode
     *            创建方式(0 : 完整应用信息;其他 : 仅包名)
     * @return 应用实体
     */
    public AppEntry buildAppInfo(PackageInfo packageInfo, int mode) {
        AppEntry appInfo = new AppEntry();
        // path carries the package name, and isInstalled, getAppLabel and getAppIcon match on it.
        appInfo.path = packageInfo.packageName;

        if (mode == MODE_FULL) {
            // Several AppEntry fields hold values other than their names suggest. checksum gets
            // the application class name, size gets the uid, flags gets the APK byte size,
            // retryCount gets the FLAG_SYSTEM bit (1 or 0), and summary gets the APK path.
            appInfo.checksum = packageInfo.applicationInfo.className;
            appInfo.name = this.packageManager.getApplicationLabel(packageInfo.applicationInfo)
                    .toString();
            appInfo.versionCode = packageInfo.versionCode;
            appInfo.versionName = packageInfo.versionName;
            appInfo.size = packageInfo.applicationInfo.uid;
            appInfo.flags = getApkSize(packageInfo.applicationInfo);
            appInfo.retryCount = packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM;
            appInfo.summary = packageInfo.applicationInfo.publicSourceDir;

            // 安装包所属类别
            appInfo.iconIndex = getSourceType(appInfo.summary);

            // iconIndex, set just above from summary, is 0 for APKs under the preset, operator or
            // system directories and 1 otherwise. sortIndex is always 0.
            appInfo.sortIndex = 0;

            // 系统应用为1，否则为2
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != FLAG_NONE) {
                appInfo.weight = FLAG_SYSTEM;
            } else {
                appInfo.weight = 2;
            }

            // The icon Drawable is loaded for every entry built in MODE_FULL.
            appInfo.icon = this.packageManager.getApplicationIcon(packageInfo.applicationInfo);
        }

        return appInfo;
    }

    /**
     * 返回应用包所属类型
     * 
     * @param sourcePath
     *            应用包路径
     * @return 应用包类型(0 : 预置 or 运营商 or 系统; 1 : 用户)
     */
    public int getSourceType(String sourcePath) {
        int sourceType = 1;

        // Matching is by plain prefix. "/system/app/Foo/Foo.apk" gives 0, "/data/app/foo.apk"
        // gives 1, and "/system/apps/x.apk" also gives 0. A null path throws NullPointerException.
        if (sourcePath.startsWith(PackageUtil.PRESET_APP_DIR)
                || sourcePath.startsWith(PackageUtil.OPERATOR_APP_DIR)
                || sourcePath.startsWith(PackageUtil.SYSTEM_APP_DIR)) {
            sourceType = 0;
        }

        return sourceType;
    }

    /**
     * 返回已安装的应用列表
     * 
     * @param filterMethod
     *            过滤方式(0 : 所有应用;1 : 系统应用;2 : 用户应用;3 :
     *            安装在外部存储的应用)
     * @param mode
     *            返回数据模式(0 : 完整应用信息;其他 : 仅包名)
     * @return 应用列表;过滤方式无效时返回null
     */
    public List<AppEntry> getInstalledApps(int filterMethod, int mode) {
        List<AppEntry> appList = new ArrayList<AppEntry>();
        // Flags 0 requests basic package data only. Each result's applicationInfo is then read for
        // filtering.
        List<PackageInfo> packageInfoList = this.packageManager.getInstalledPackages(0);

        switch (filterMethod) {
        case FILTER_SYSTEM: // 系统应用
            appList.clear();
            for (PackageInfo packageInfo : packageInfoList) {
                // FLAG_SYSTEM is bit 0, so the masked value is 1 for system packages and 0
                // otherwise. The FILTER_USER test <= 0 is therefore the same as == 0.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    appList.add(buildAppInfo(packageInfo, mode));
                }
            }
            break;
        case FILTER_USER: // 用户应用
            appList.clear();
            for (PackageInfo packageInfo : packageInfoList) {
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    appList.add(buildAppInfo(packageInfo, mode));
                } else if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) { // 系统更新应用也视为用户应用
                    appList.add(buildAppInfo(packageInfo, mode));
                }
            }
            break;
        case FILTER_EXTERNAL: // 安装在外部存储的应用
            appList.clear();
            for (PackageInfo packageInfo : packageInfoList) {
                // Packages whose FLAG_EXTERNAL_STORAGE bit is set are selected whether or not they
                // are system packages.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                    appList.add(buildAppInfo(packageInfo, mode));
                }
            }
            break;
        case FILTER_ALL: // 所有应用
            appList.clear();
            for (PackageInfo packageInfo : packageInfoList) {
                appList.add(buildAppInfo(packageInfo, mode));
            }
            break;
        default:
            // An unknown filter returns null rather than an empty list, so callers must check for
            // null.
            appList = null;
            break;
        }

        return appList;
    }

    /**
     * 判断应用是否已安装
     * 
     * @param appPackage
     *            应用包名
     * @return true : 已安装;否则false(或异常)
     */
    public boolean isInstalled(String appPackage) {
        boolean isInstalled = false;

        try {
            // Builds the full MODE_FULL list, labels and icons included, only to compare package
            // names. A null appPackage never matches, so the result is false.
            List<AppEntry> appList = new PackageUtil(this.context).getInstalledApps(
                    PackageUtil.FILTER_ALL, PackageUtil.MODE_FULL);
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i).path.equals(appPackage)) {
                    isInstalled = true;
                    break;
                }
            }
        } catch (Exception e) {
        }

        return isInstalled;
    }

    /**
     * 指定版本是否不新于当前应用版本
     * 
     * 若 versionCode 不大于当前应用版本，则返回true,否则false
     * 
     * @param context
     *            上下文
     * @param versionCode
     *            要对比的目标版本
     * @return true : versionCode 不新于当前应用版本;参数无效时返回false;解析异常时返回true
     */
    public boolean isVersionNotNewer(Context context, String versionCode) {
        boolean bIsVersionNotNewer = false;
        int intVersionCode = 0;

        try {
            // Empty, non-digit or null-context arguments return false before any lookup.
            if (TextUtils.isEmpty(versionCode) || !TextUtils.isDigitsOnly(versionCode)
                    || context == null) {
                return bIsVersionNotNewer;
            }

            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;

            // If the app's own package lookup fails, intVersionCode stays 0, so any target above 0
            // counts as newer.
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
            }

            if (packageInfo != null) {
                intVersionCode = packageInfo.versionCode;
            }

            // Target "12" against installed 10 gives 12 > 10, so the result is false; target "10"
            // gives true. A digit string too long for int throws NumberFormatException, which the
            // outer catch turns into true.
            if (Integer.parseInt(versionCode) > intVersionCode) {
                bIsVersionNotNewer = false;
            } else {
                bIsVersionNotNewer = true;
            }
        } catch (Exception e) {
            bIsVersionNotNewer = true;
        }

        return bIsVersionNotNewer;
    }

    /**
     * 指定版本是否不新于应用版本
     * 
     * 若 versionCode 不大于应用版本，则返回true,否则false
     * 
     * @param context
     *            上下文
     * @param packageName
     *            应用包名
     * @param versionCode
     *            要对比的目标版本
     * @return true : versionCode 不新于应用版本;参数无效时返回false;异常时返回true
     */
    public boolean isPackageVersionNotNewer(Context context, String packageName, String versionCode) {
        boolean bIsVersionNotNewer = false;
        int intVersionCode = 0;

        try {
            if (TextUtils.isEmpty(versionCode) || !TextUtils.isDigitsOnly(versionCode)
                    || context == null) {
                return bIsVersionNotNewer;
            }

            // A package that is not installed throws NameNotFoundException, which is caught and
            // yields true.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);

            intVersionCode = packageInfo.versionCode;
            if (Integer.parseInt(versionCode) > intVersionCode) {
                bIsVersionNotNewer = false;
            } else {
                bIsVersionNotNewer = true;
            }
        } catch (Exception e) {
            bIsVersionNotNewer = true;
        }

        return bIsVersionNotNewer;
    }

    /**
     * 应用版本是否在指定版本范围内
     * 
     * 若应用版本 >= minVersionCode && <= maxVersionCode，则返回 true,否则false(或异常);
     * 上下限未指定时返回false
     * 
     * @param context
     *            上下文
     * @param packageName
     *            应用包名
     * @param minVersionCode
     *            版本下限
     * @param maxVersionCode
     *            版本上限
     * @return true : 应用版本 >= minVersionCode && <= maxVersionCode;否则false(或异常)
     */
    public boolean isVersionInRange(Context context, String packageName, String minVersionCode,
            String maxVersionCode) {
        boolean isVersionInRange = false;

        try {
            if (TextUtils.isEmpty(packageName)) {
                return isVersionInRange;
            }

            PackageManager packageManager = context.getPackageManager();
            // A missing package throws here, and the catch returns false.
            int currentVersionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
            // A bound that is empty or not all digits becomes -1, which marks it as unset.
            int intMinVerCode = -1;
            if (!TextUtils.isEmpty(minVersionCode) && TextUtils.isDigitsOnly(minVersionCode)) {
                intMinVerCode = Integer.parseInt(minVersionCode);
            }
            int intMaxVerCode = -1;
            if (!TextUtils.isEmpty(maxVersionCode) && TextUtils.isDigitsOnly(maxVersionCode)) {
                intMaxVerCode = Integer.parseInt(maxVersionCode);
            }

            // With an unset minimum neither check runs, and the result stays false whatever the
            // maximum is.
            if (intMinVerCode != -1) {
                if (currentVersionCode >= intMinVerCode) {
                    isVersionInRange = true;
                } else {
                    return false;
                }
            }
            if (intMinVerCode != -1 && isVersionInRange) {
                // The maximum is checked only after the minimum has passed. An unset maximum of -1
                // fails for any non-negative version code. Installed 15 with min "10" and max "20"
                // gives true; with max "" it gives false.
                if (currentVersionCode <= intMaxVerCode) {
                    isVersionInRange = true;
                } else {
                    isVersionInRange = false;
                    return isVersionInRange;
                }
            }
        } catch (Exception e) {
            isVersionInRange = false;
        }

        return isVersionInRange;
    }
    
    /**
     * 应用版本是否等于指定版本,等于返回true,否则false(或异常)
     * 
     * @param context
     *            上下文
     * @param packageName
     *            应用包名
     * @param versionCode
     *            要对比的目标版本
     * @return true : 应用版本等于versionCode;否则false(或异常)
     */
    public boolean isPackageVersionEqual(Context context, String packageName, String versionCode) {
        boolean bIsVersionEqual = false;

        try {
            if (TextUtils.isEmpty(versionCode) || !TextUtils.isDigitsOnly(versionCode)
                    || context == null) {
                return bIsVersionEqual;
            }

            PackageManager packageManager = context.getPackageManager();
            int currentVersionCode = 0;

            // An unknown package throws NameNotFoundException and yields false.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            currentVersionCode = packageInfo.versionCode;

            if (Integer.parseInt(versionCode) == currentVersionCode) {
                bIsVersionEqual = true;
            } else {
                bIsVersionEqual = false;
            }
        } catch (Exception e) {
            bIsVersionEqual = false;
        }

        return bIsVersionEqual;
    }

    /**
     * 当前应用版本是否等于指定版本
     * 
     * 若当前应用版本等于 versionCode，则返回true,否则false(或异常)
     * 
     * @param context
     *            上下文
     * @param versionCode
     *            要对比的目标版本
     * @return true : 当前应用版本等于 versionCode;否则false(或异常)
     */
    public boolean isCurrentVersionEqual(Context context, String versionCode) {
        boolean bIsVersionEqual = false;

        try {
            if (TextUtils.isEmpty(versionCode) || !TextUtils.isDigitsOnly(versionCode)
                    || context == null) {
                return bIsVersionEqual;
            }

            PackageManager packageManager = context.getPackageManager();
            int currentVersionCode = 0;

            // Compares against this app's own versionCode, looked up by context.getPackageName().
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            currentVersionCode = packageInfo.versionCode;

            if (Integer.parseInt(versionCode) == currentVersionCode) {
                bIsVersionEqual = true;
            } else {
                bIsVersionEqual = false;
            }
        } catch (Exception e) {
            bIsVersionEqual = false;
        }

        return bIsVersionEqual;
    }
    
    /**
     * 获取应用版本号,异常时返回null
     * 
     * @param context
     *            上下文
     * @param packageName
     *            应用包名
     * @return 获取应用版本号,异常时返回null
     */
    public String getPackageVersionCode(Context context, String packageName) {
        String strVersionCode = null;

        try {
            int versionCode = 0;
            
            if (TextUtils.isEmpty(packageName) || context == null) {
                return strVersionCode;
            }

            PackageManager packageManager = context.getPackageManager();            

            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            versionCode = packageInfo.versionCode;
            
            // Returns the version code as a decimal string, so 42 becomes "42". The result is null
            // when the package is not found.
            strVersionCode = Integer.toString(versionCode);
        } catch (Exception e) {
        }

        return strVersionCode;
    }
    
    /**
     * 获取应用版本名,异常时返回null
     * 
     * @param context
     *            上下文
     * @param packageName
     *            应用包名
     * @return 获取应用版本名,异常时返回null
     */
    public String getPackageVersionName(Context context, String packageName) {
        String versionName = null;

        try {
            // An empty name or a null context returns null before any lookup.
            if (TextUtils.isEmpty(packageName) || context == null) {
                return versionName;
            }

            PackageManager packageManager = context.getPackageManager();            

            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }

        return versionName;
    }
    
    /**
     * 获取应用的名称,异常时返回null
     * 
     * @param packageName
     *            应用包名
     * @return 获取应用的名称,异常时返回null
     */
    public String getAppLabel(String packageName) {
        String appLabel = null;

        try {
            List<AppEntry> appList = new PackageUtil(this.context).getInstalledApps(
                    PackageUtil.FILTER_ALL, PackageUtil.MODE_FULL);
            for (int i = 0; i < appList.size(); i++) {
                // Returns the label of the first entry whose package name matches. The result is
                // null when nothing matches or when listing fails.
                if (appList.get(i).path.equals(packageName)) {
                    appLabel = appList.get(i).name;
                    break;
                }
            }
        } catch (Exception e) {
        }

        return appLabel;
    }
    
    /**
     * 获取应用的图标,异常时返回null
     * 
     * @param packageName
     *            应用包名
     * @return 获取应用的图标,异常时返回null
     */
    public Drawable getAppIcon(String packageName) {
        Drawable drawableIcon = null;

        try {
            List<AppEntry> appList = new PackageUtil(this.context).getInstalledApps(
                    PackageUtil.FILTER_ALL, PackageUtil.MODE_FULL);
            for (int i = 0; i < appList.size(); i++) {
                // Returns the icon of the first entry whose package name matches, or null
                // otherwise.
                if (appList.get(i).path.equals(packageName)) {
                    drawableIcon = appList.get(i).icon;
                    break;
                }
            }
        } catch (Exception e) {
        }

        return drawableIcon;
    }
    
    /**
     * 判断应用是否可用(未被禁用)
     * 
     * @param packageName
     *            应用包名
     * @return true : 未禁用;否则false(或异常)
     */
    public boolean isAppEnabled(String packageName) {
        boolean bIsApkEnable = false;

        try {
            if (this.packageManager == null || TextUtils.isEmpty(packageName)) {
                return bIsApkEnable;
            }

            // An unknown package makes this throw IllegalArgumentException, which is caught and
            // gives false.
            int nEnabledFlag = packageManager.getApplicationEnabledSetting(packageName);
            // Only the three disabled states count as disabled. COMPONENT_ENABLED_STATE_DEFAULT
            // and COMPONENT_ENABLED_STATE_ENABLED both give true.
            if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED != nEnabledFlag
                    && PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER != nEnabledFlag
                    && PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED != nEnabledFlag) {
                bIsApkEnable = true;
            }
        } catch (Exception e) {
        }

        return bIsApkEnable;
    }
}

package com.zenlalio.android.gamecenter.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Where a listed app stands on this device.
 */
public class ResourceUtils {

    public static final int STATE_NOT_INSTALLED = 0;
    public static final int STATE_INSTALLED = 1;
    public static final int STATE_UPDATABLE = 2;

    /**
     * 0 when the package is not installed, 2 when the installed version code is lower than
     * versionCode, 1 otherwise. The resource id names the listing to the caller; the state does
     * not depend on it.
     */
    public static int getInstallState(Context context, String packageName, int versionCode, long id) {
        if (StringUtil.isEmpty(packageName)) {
            return STATE_NOT_INSTALLED;
        }
        PackageInfo pi = PackageUtils.getPackageInfoOrNull(context.getPackageManager(), packageName);
        if (pi == null) {
            return STATE_NOT_INSTALLED;
        }
        return pi.versionCode < versionCode ? STATE_UPDATABLE : STATE_INSTALLED;
    }
}

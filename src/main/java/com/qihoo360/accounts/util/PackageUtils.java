/*
 * Package-manager helpers: checking whether a package is a system app, reading this app's first
 * signing certificate, querying activities for an Intent and, when matches exist, pinning the
 * Intent to one component. Package-manager failures are swallowed and turned into false, an empty
 * string or null, so callers receive no exception from these lookups.
 */
package com.qihoo360.accounts.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.List;

public class PackageUtils {
    private static final String TAG = "ACCOUNT.PmUtils";

    public static final boolean isSystemApp(Context context, String packageName) {
        boolean z = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo info = packageManager.getPackageInfo(packageName, 0);
                if (!(info == null || info.applicationInfo == null)) {
                    // Bit 1 is ApplicationInfo.FLAG_SYSTEM and 128 is FLAG_UPDATED_SYSTEM_APP, so
                    // preinstalled apps and their updates both count; an unknown package throws,
                    // is caught and yields false.
                    if ((info.applicationInfo.flags & 1) != 0) {
                        z = true;
                    } else if ((info.applicationInfo.flags & 128) != 0) {
                        z = true;
                    }
                }
            }
        } catch (Throwable th) {
        }
        return z;
    }

    /**
     * The first signing certificate of this app as a hex string, or "" when it cannot be read.
     */
    public static final String getPackageKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info != null && info.signatures != null && info.signatures.length > 0) {
                return info.signatures[0].toCharsString();
            }
        } catch (Throwable th) {
        }
        return "";
    }

    public static final List<ResolveInfo> queryActivities(Context context, Intent intent, boolean onlyDefault) {
        try {
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY, limiting results to activities in the
            // default category; a failed query returns null rather than an empty list.
            return context.getPackageManager().queryIntentActivities(intent, onlyDefault ? 65536 : 0);
        } catch (Throwable th) {
            return null;
        }
    }

    public static final boolean resolveComponent(Context context, Intent intent, boolean onlyDefault, boolean contain, String containPkg) {
        List<ResolveInfo> list = queryActivities(context, intent, onlyDefault);
        if (list == null || list.size() <= 0) {
            return false;
        }
        // True is returned whenever at least one activity matches; with contain set, the Intent is
        // also bound to the first match whose package equals containPkg and whose names are
        // non-empty, and left unbound if none does.
        if (contain) {
            for (ResolveInfo ri : list) {
                if (ri.activityInfo != null) {
                    String pkg = ri.activityInfo.packageName;
                    String name = ri.activityInfo.name;
                    if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(name) && pkg.equals(containPkg)) {
                        intent.setComponent(new ComponentName(pkg, name));
                        break;
                    }
                }
            }
        }
        return true;
    }

    public static final boolean resolveUniqueComponent(Context context, boolean onlyDefault, Intent intent) {
        List<ResolveInfo> list = queryActivities(context, intent, onlyDefault);
        if (list == null || list.size() <= 0) {
            return false;
        }
        // A single match is left implicit; with several, the Intent is bound only when exactly one
        // of them is a system app, e.g. one system and two user apps bind to the system one, while
        // two system apps leave it unbound.
        if (list.size() > 1) {
            ComponentName comName = null;
            int size = 0;
            try {
                // An exception mid-loop stops the count but keeps what was counted so far, so the
                // check below still runs on that partial count.
                for (ResolveInfo ri : list) {
                    String pname = ri.activityInfo.packageName;
                    String cname = ri.activityInfo.name;
                    if (isSystemApp(context, pname)) {
                        size++;
                        comName = new ComponentName(pname, cname);
                    }
                }
            } catch (Throwable th) {
            }
            if (size == 1 && comName != null) {
                intent.setComponent(comName);
            }
        }
        return true;
    }
}

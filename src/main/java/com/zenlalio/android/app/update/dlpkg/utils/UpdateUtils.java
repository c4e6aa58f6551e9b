package com.zenlalio.android.app.update.dlpkg.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Helpers of the download screens and service: sizes as text, the network state, and MD5 names.
 */
public class UpdateUtils {

    /** The size in B, KB or MB. */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The MD5 of the text in lower-case hex. */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    /** This app's package name and version, as the update server is told them. */
    public static RequestInfo buildRequestInfo(Context context) {
        RequestInfo info = new RequestInfo();
        info.packageName = context.getPackageName();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(info.packageName, 0);
            info.versionCode = pi.versionCode;
            info.versionName = pi.versionName;
        } catch (Exception e) {
            // not installed under its own name: no version to tell
        }
        return info;
    }
}

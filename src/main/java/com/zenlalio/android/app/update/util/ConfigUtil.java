package com.zenlalio.android.app.update.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Reads the update code's configuration values. The values come in the form the code holds them
 * and are handed on unchanged; a path is resolved against external storage.
 */
public class ConfigUtil {

    public static String readConfig(String value) {
        return value;
    }

    public static String getConfigInfo(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String encode(String value) {
        return value;
    }

    /** A database name the code keeps hidden (empty) opens no file: the database is kept in memory. */
    public static String getDbName(String name) {
        return TextUtils.isEmpty(name) ? null : name;
    }

    public static String getDatabaseName(String name) {
        return getDbName(name);
    }

    /** The given path under external storage. */
    public static String resolvePath(String path) {
        return new File(Environment.getExternalStorageDirectory(), path).getPath();
    }
}

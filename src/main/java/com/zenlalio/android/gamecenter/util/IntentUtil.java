package com.zenlalio.android.gamecenter.util;

import android.content.Intent;
import android.system.ErrnoException;
import android.system.Os;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * Intent extras, system properties and file helpers.
 */
public class IntentUtil {

    /** The extra, or null when it is missing or cannot be read back. */
    public static Serializable getSerializableExtra(Intent intent, String name) {
        try {
            return intent.getSerializableExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** android.os.SystemProperties.get(key, def) through reflection; def when that fails. */
    public static String getSystemProperty(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }

    /** Copies src to dst; false when either cannot be opened or the copy fails. */
    public static boolean copyFile(File src, File dst) {
        try {
            return saveToFile(new FileInputStream(src), dst);
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    /** Writes the stream to the file and closes the stream; false on an IO error. */
    public static boolean saveToFile(InputStream in, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                in.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    /** chmod, then chown unless uid and gid are both -1. Returns 0, or the errno of the failure. */
    public static int setPermissions(String path, int mode, int uid, int gid) {
        try {
            Os.chmod(path, mode);
            if (uid != -1 || gid != -1) {
                Os.chown(path, uid, gid);
            }
            return 0;
        } catch (ErrnoException e) {
            return e.errno;
        }
    }
}

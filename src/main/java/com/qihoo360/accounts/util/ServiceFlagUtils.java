/*
 * Manages marker files in the app's files directory: the create methods write the package name
 * into a named file if it is absent, the delete methods remove the flag or db files, and the
 * getters build File paths either locally or, for another app's service, by swapping this app's
 * data directory prefix for that app's. The directory paths for the cross-app case are cached in
 * static fields on first lookup.
 */
package com.qihoo360.accounts.util;

import android.content.Context;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.io.FileOutputStream;

public class ServiceFlagUtils {
    private static final String TAG = "ACCOUNT.ServiceFlagUtils";
    private static String cachedFilesDir;
    private static String cachedDataDir;
    private static final String INVALID_PATH = "/invalid_file_path";

    // 在files目录下创建生成的文件
    private static final void createFlagFile(Context context, String fileName) {
        // Existence is checked by absolute path while openFileOutput writes by bare name into the
        // same files directory; an existing file is left as it is, so its contents are not
        // rewritten.
        File f = new File(getFilesDirPath(context) + "/" + fileName);
        if (!f.exists()) {
            // 如果不存在才创建
            FileOutputStream fos = null;
            try {
                // The file holds this app's package name in the platform default charset; write or
                // close failures are swallowed.
                fos = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
                fos.write(context.getApplicationInfo().packageName.getBytes());
            } catch (Throwable e) {
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Throwable e) {
                    }
                }
            }
        }
    }

    private static final File getFlagFileForService(Context context, ResolveInfo provider, String fileName) {
        // Both directories are cached once per process from the first Context seen; later calls
        // reuse them whatever Context is passed.
        if (cachedDataDir == null) {
            cachedDataDir = context.getApplicationInfo().dataDir;
        }
        if (cachedFilesDir == null) {
            cachedFilesDir = getFilesDirPath(context);
            // If the files directory could not be read, null is returned instead of a File.
            if (cachedFilesDir.equals(INVALID_PATH)) {
                return null;
            }
        }
        String dstDataDir = provider.serviceInfo.applicationInfo.dataDir;
        // Path translation by text replacement: e.g. files dir /data/data/a/files with data dir
        // /data/data/a and a target data dir /data/data/b gives /data/data/b/files, then the file
        // name is appended.
        String dstFilesDir = cachedFilesDir.replace(cachedDataDir, dstDataDir);
        File f = new File(dstFilesDir + "/" + fileName);
        return f;
    }

    public static final void createInUseFlag(Context context) {
        createFlagFile(context, "qihoo360_accounts_inuse.ini");
    }

    public static final void createStopFlag(Context context) {
        createFlagFile(context, "qihoo360_accounts_stop.ini");
    }

    public static final void deleteInUseFlag(Context context) {
        File f = new File(getFilesDirPath(context) + "/qihoo360_accounts_inuse.ini");
        f.delete();
    }

    public static final void deleteStopFlag(Context context) {
        File f = new File(getFilesDirPath(context) + "/qihoo360_accounts_stop.ini");
        f.delete();
    }

    public static final void deleteDbFile(Context context) {
        File f = new File(getFilesDirPath(context) + "/qihoo360_accounts_db.dat");
        f.delete();
    }

    public static final File getInUseFlagFile(Context context, ResolveInfo provider) {
        return getFlagFileForService(context, provider, "qihoo360_accounts_inuse.ini");
    }

    public static final File getStopFlagFileForService(Context context, ResolveInfo provider) {
        return getFlagFileForService(context, provider, "qihoo360_accounts_stop.ini");
    }

    public static final File getStopFlagFile(Context context) {
        File f = new File(getFilesDirPath(context) + "/qihoo360_accounts_stop.ini");
        return f;
    }

    public static final String getFilesDirPath(Context context) {
        // Falls back to the INVALID_PATH marker when getFilesDir throws, so callers build paths
        // under it rather than getting null.
        String filesPath = INVALID_PATH;
        try {
            filesPath = context.getFilesDir().getPath();
        } catch (Throwable e) {
        }
        return filesPath;
    }
}

/*
 * Keeps crash stack traces in a JSON array file in the app's private files directory. On a crash
 * the class runs as a thread that turns the throwable into text and appends an entry with time,
 * trace and app version code. loadCrashInfo reads the whole array back and deletes the file, so a
 * stored entry is returned by one load only. Saving first loads, and so deletes, the old file
 * before rewriting it with the merged array.
 */
package com.zenlalio.appdata;

import android.content.Context;

import com.zenlalio.appdata.common.AppDataLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CrashReporter extends Thread {
    private Context context = null;
    private Throwable throwable = null;

    public CrashReporter(Context context, Throwable th) {
        this.context = context;
        this.throwable = th;
    }

    /**
     * Returns the printed stack trace, or null for a null throwable or when closing the writer
     * throws.
     */
    private static String stackTraceToString(Throwable th) {
        String str = null;
        if (!(th == null)) {
            try {
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                th.printStackTrace(printWriter);
                printWriter.close();
                str = stringWriter.toString();
                stringWriter.close();
            } catch (IOException e) {
            }
        }
        return str;
    }

    // Reads the cached crash entries and deletes the cache file afterwards.
    public static JSONArray loadCrashInfo(Context context) {
        JSONArray crashArray = null;
        File file = new File(context.getFilesDir(), "com_appdata_crash.cache");
        if (file.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = context.openFileInput("com_appdata_crash.cache");
                // Chunks of up to 1024 bytes are appended until read returns -1.
                StringBuffer stringBuffer = new StringBuffer();
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    stringBuffer.append(new String(buffer, 0, read));
                }
                // An empty file yields null rather than an empty array. Malformed JSON is logged
                // and also yields null.
                if (stringBuffer.length() != 0) {
                    crashArray = new JSONArray(stringBuffer.toString());
                }
            } catch (Exception e) {
                AppDataLog.warn("AppDataAgent", "Exception occurred when read crash file.", e);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                    }
                }
                // Deletion sits in finally, so even an unreadable file is discarded.
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return crashArray;
    }

    public static void saveCrashInfo(Context context, String str) {
        if (context == null) {
            AppDataLog.error("AppDataAgent", "unexpected null context when save crash info.");
            return;
        }
        AppDataLog.debug("AppDataAgent", "saveCrashInfoToFile.");
        FileOutputStream fileOutputStream = null;
        try {
            JSONObject crashInfo = new JSONObject();
            crashInfo.put("time", DataManager.getCurrentTime());
            crashInfo.put("context", str);
            crashInfo.put("version", DataManager.getAppVersionCode(context));
            // Earlier entries are merged in so the rewrite keeps them. The load has already
            // deleted the old file at this point.
            JSONArray loadCrashInfo = loadCrashInfo(context);
            if (loadCrashInfo == null) {
                loadCrashInfo = new JSONArray();
            }
            loadCrashInfo.put(crashInfo);
            // The cap is 3145728 bytes (3 MiB). If the array with the new entry exceeds it, only
            // the new entry is removed and the earlier content is written back.
            if (loadCrashInfo.toString().getBytes().length > 3145728) {
                AppDataLog.debug("AppDataAgent", "cache error log file is full.");
                loadCrashInfo.remove(loadCrashInfo.length() - 1);
            }
            // Mode 0 is MODE_PRIVATE, which truncates, so the file ends up holding exactly the
            // merged array.
            fileOutputStream = context.openFileOutput("com_appdata_crash.cache", 0);
            fileOutputStream.write(loadCrashInfo.toString().getBytes());
            fileOutputStream.flush();
        } catch (Exception e) {
            AppDataLog.error("AppDataAgent", "Exception occurred when write crash file.", e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on its own thread; CrashHandler joins it before handing on the crash.
     */
    public final void run() {
        super.run();
        saveCrashInfo(this.context, stackTraceToString(this.throwable));
    }
}

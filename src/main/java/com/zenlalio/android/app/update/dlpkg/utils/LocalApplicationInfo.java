/*
 * Reads and writes rows of the app-info and push-bitmap tables through a ContentResolver, moving
 * each app row to and from an UpdateInfo. The column-to-field mapping is fixed and shared by both
 * directions: sortID goes with state, label with title, packageName with description, className
 * with url, apkUrl with md5, iconUrl with filePath, identify with fileSize and version with
 * errorCode. Icons travel as PNG byte blobs, encoded by bitmapToBytes and decoded with
 * BitmapFactory. loadAppsByType reads the static context, so an instance must have been
 * constructed first.
 */
package com.zenlalio.android.app.update.dlpkg.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zenlalio.android.app.update.dlpkg.DownloadManagerProvider;
import com.zenlalio.android.app.update.dlpkg.databases.DownloadContract.AppInfoColumns;
import com.zenlalio.android.app.update.dlpkg.databases.DownloadContract.PushBitmapColumns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class LocalApplicationInfo {

    /**
     * Filled by loadAppsByType, which appends without clearing, so calling it twice adds each row
     * twice; getAppInfos hands out this same vector.
     */
    public Vector<UpdateInfo> appInfos = new Vector<UpdateInfo>();
    /**
     * Static and overwritten by every constructor call, so loadAppsByType uses whichever context
     * was passed last.
     */
    public static Context context = null;

    public LocalApplicationInfo(Context context) {
        LocalApplicationInfo.context = context;
    }

    public void loadAppsByType(int type) {
        ContentResolver resolver = context.getContentResolver();

        // Selects rows whose type column equals the argument, in ascending sortID order; the type
        // is joined into the selection text rather than bound as an argument.
        Cursor favoritesCursor = resolver.query(AppInfoColumns.CONTENT_URI, null,
                "type=" + type, null, "sortID ASC");
        // A missing column throws here, before any row is read.
        int idIndex = favoritesCursor.getColumnIndexOrThrow("sortID");

        int titleIndex = favoritesCursor.getColumnIndexOrThrow("label");
        int packageIndex = favoritesCursor.getColumnIndexOrThrow("packageName");
        int classIndex = favoritesCursor.getColumnIndexOrThrow("className");
        int appIndex = favoritesCursor.getColumnIndexOrThrow("apkUrl");
        int iconIndex = favoritesCursor.getColumnIndexOrThrow("iconUrl");
        int identifyIndex = favoritesCursor.getColumnIndexOrThrow("identify");
        int versionIndex = favoritesCursor.getColumnIndexOrThrow("version");
        int bitmapIndex = favoritesCursor.getColumnIndexOrThrow("icon");

        try {
            // An exception while reading a row ends the loop; the rows added before it stay in
            // appInfos.
            while (favoritesCursor.moveToNext()) {
                UpdateInfo task = new UpdateInfo();

                task.state = favoritesCursor.getInt(idIndex);
                task.title = favoritesCursor.getString(titleIndex);
                task.description = favoritesCursor.getString(packageIndex);
                task.url = favoritesCursor.getString(classIndex);
                task.md5 = favoritesCursor.getString(appIndex);
                task.filePath = favoritesCursor.getString(iconIndex);
                task.fileSize = favoritesCursor.getInt(identifyIndex);
                task.errorCode = favoritesCursor.getInt(versionIndex);
                // rows saved without an icon have no blob
                byte[] iconData = favoritesCursor.getBlob(bitmapIndex);
                if (iconData != null) {
                    // A blob that BitmapFactory cannot decode gives a null icon rather than an
                    // exception.
                    task.icon = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
                }
                appInfos.add(task);
            }
        } catch (Exception e) {

        } finally {
            favoritesCursor.close();
        }
    }

    /**
     * Reads every app row, not filtered by type, and keeps only identify as size and version as
     * count for each; it uses the provider's shared ContentResolver, so it needs no instance or
     * context.
     */
    public static ArrayList<ProgressInfo> loadVersions() {
        ArrayList<ProgressInfo> versions = new ArrayList<ProgressInfo>();
        ContentResolver resolver = DownloadManagerProvider.getContentResolver();

        Cursor Cursor = resolver.query(AppInfoColumns.CONTENT_URI, null, null, null, null);
        int identifyIndex = Cursor.getColumnIndexOrThrow("identify");
        int versionIndex = Cursor.getColumnIndexOrThrow("version");
        try {
            while (Cursor.moveToNext()) {
                ProgressInfo version = new ProgressInfo();

                version.size = Cursor.getLong(identifyIndex);
                version.count = Cursor.getInt(versionIndex);
                versions.add(version);
            }
        } catch (Exception e) {

        } finally {
            Cursor.close();
        }
        return versions;
    }

    public void saveAppInfo(Context context, UpdateInfo info) {
        ContentValues values = new ContentValues();
        // type is taken from progress; it is the column loadAppsByType filters on but does not
        // read back into the object.
        values.put("sortID", Integer.valueOf(info.state));
        values.put("type", Integer.valueOf(info.progress));
        values.put("label", info.title);
        values.put("packageName", info.description);
        values.put("className", info.url);
        values.put("apkUrl", info.md5);
        values.put("iconUrl", info.filePath);
        values.put("identify", Long.valueOf(info.fileSize));
        values.put("version", Integer.valueOf(info.errorCode));

        // With a null icon no icon key is put, so the row has no blob and loadAppsByType leaves
        // icon null.
        putIcon(values, info.icon);
        context.getContentResolver().insert(AppInfoColumns.CONTENT_URI, values);
    }

    static void putIcon(ContentValues values, Bitmap bitmap) {
        if (bitmap != null) {
            byte[] data = bitmapToBytes(bitmap);
            values.put("icon", data);
        }
    }

    static byte[] bitmapToBytes(Bitmap bitmap) {

        // The initial capacity assumes four bytes per pixel, e.g. 48 x 48 gives 9216 bytes; the
        // stream still grows if the PNG needs more.
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);

        try {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            Log.w("Favorite", "Could not write icon");
            // A null result makes putIcon and putBitmap store a null value under their key.
            return null;
        }
    }

    static void putBitmap(ContentValues values, Bitmap bitmap) {
        if (bitmap != null) {
            byte[] data = bitmapToBytes(bitmap);
            values.put("bitmap", data);
        }
    }

    /**
     * Inserts one push-bitmap row: entry.index goes into type and the bitmap, if any, into the
     * bitmap column as PNG bytes.
     */
    public void saveRecord(Context context, ImageEntry entry) {
        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(entry.index));
        putBitmap(values, entry.bitmap);

        context.getContentResolver().insert(PushBitmapColumns.CONTENT_URI, values);
    }

    public Vector<UpdateInfo> getAppInfos() {
        return appInfos;
    }
}

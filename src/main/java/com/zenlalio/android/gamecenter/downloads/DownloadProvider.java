package com.zenlalio.android.gamecenter.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Stores the download rows (table "downloaded" of downloads.db) under DownloadsContract.CONTENT_URI
 * and wakes DownloadService whenever a row is added or its status or control changes.
 */
public class DownloadProvider extends ContentProvider {

    static final String DATABASE_NAME = "downloads.db";
    static final String TABLE_NAME = "downloaded";
    private static final int DATABASE_VERSION = 1;

    private static final int MATCH_ALL = 1;
    private static final int MATCH_ONE = 2;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(DownloadsContract.AUTHORITY, "my_downloads", MATCH_ALL);
        URI_MATCHER.addURI(DownloadsContract.AUTHORITY, "my_downloads/#", MATCH_ONE);
    }

    private DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        // Creates the table now, because AppDataStore also reads downloads.db directly.
        dbHelper.getWritableDatabase();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case MATCH_ALL:
                return "vnd.android.cursor.dir/download";
            case MATCH_ONE:
                return "vnd.android.cursor.item/download";
            default:
                return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        String[] args = whereArgs(uri, selectionArgs);
        Cursor c = dbHelper.getReadableDatabase().query(TABLE_NAME, projection,
                where(uri, selection), args, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (URI_MATCHER.match(uri) != MATCH_ALL) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues row = new ContentValues(values);
        row.put(DownloadsContract.COLUMN_STATUS, DownloadsContract.STATUS_PENDING);
        row.put(DownloadsContract.COLUMN_CONTROL, DownloadsContract.CONTROL_RUN);
        row.put(DownloadsContract.COLUMN_CURRENT_BYTES, 0);
        row.put(DownloadsContract.COLUMN_TOTAL_BYTES, -1);
        row.put(DownloadsContract.COLUMN_FAILED_CONNECTIONS, 0);
        row.put(DownloadsContract.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        long id = dbHelper.getWritableDatabase().insert(TABLE_NAME, null, row);
        if (id < 0) {
            return null;
        }
        Uri rowUri = ContentUris.withAppendedId(DownloadsContract.CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(rowUri, null);
        wakeService();
        return rowUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = new ContentValues(values);
        row.put(DownloadsContract.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
        int count = dbHelper.getWritableDatabase().update(TABLE_NAME, row, where(uri, selection),
                whereArgs(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
            if (values.containsKey(DownloadsContract.COLUMN_CONTROL)
                    || values.containsKey(DownloadsContract.COLUMN_STATUS)) {
                wakeService();
            }
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().delete(TABLE_NAME, where(uri, selection),
                whereArgs(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    private void wakeService() {
        getContext().startService(new Intent(getContext(), DownloadService.class));
    }

    /** Adds "_id = ?" for a single-row uri; the id goes in as the first argument. */
    private static String where(Uri uri, String selection) {
        switch (URI_MATCHER.match(uri)) {
            case MATCH_ALL:
                return selection;
            case MATCH_ONE:
                return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (URI_MATCHER.match(uri) != MATCH_ONE) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        args[0] = uri.getLastPathSegment();
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, n);
        }
        return args;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "uri TEXT, app_id INTEGER, title TEXT, description TEXT, mimetype TEXT, "
                    + "no_integrity BOOLEAN, visibility INTEGER, control INTEGER, status INTEGER, "
                    + "destination INTEGER, _data TEXT, notificationpackage TEXT, "
                    + "notificationclass TEXT, notificationextras TEXT, referer TEXT, "
                    + "useragent TEXT, total_bytes INTEGER, current_bytes INTEGER, etag TEXT, "
                    + "numfailed INTEGER, lastmod INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }
}

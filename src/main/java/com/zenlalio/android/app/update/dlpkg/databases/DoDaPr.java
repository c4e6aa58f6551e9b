/*
 * Exposes one SQLite database through a ContentProvider, with five tables addressed by URI path.
 * Every operation first turns the URI into a ParsedUri: one path segment names a whole table and
 * keeps the caller's selection, while two segments name a table and a row id and replace the
 * selection with an _id test. Table names are checked against a fixed list, so other paths throw
 * before the database is opened. Writes that change at least one row notify observers of the URI
 * unless its notify query parameter says otherwise, and query cursors register for those
 * notifications. DatabaseHelper creates the schema at version 1 and rebuilds it from scratch on
 * upgrade.
 */
package com.zenlalio.android.app.update.dlpkg.databases;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.app.update.dlpkg.databases.DownloadContract.AppInfoColumns;
import com.zenlalio.android.app.update.dlpkg.databases.DownloadContract.AppUpdateTimeColumns;
import com.zenlalio.android.app.update.dlpkg.databases.DownloadContract.Tasks;
import com.zenlalio.android.app.update.dlpkg.databases.DownloadContract.PushBitmapColumns;
import com.zenlalio.android.app.update.dlpkg.databases.DownloadContract.PushInfoColumns;
import com.zenlalio.android.app.update.util.ConfigUtil;

public class DoDaPr extends ContentProvider {
    /**
     * Query parameter read by notifyUriChanged; the URI builders in DownloadContract append it as
     * notify=true or notify=false.
     */
    static final String NOTIFY_PARAM = "notify";
    private static final String EMPTY_VALUE = "";
    private static final int CODE_TABLE = 1;
    private DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database is opened on the first getWritableDatabase or
        // getReadableDatabase call.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // For a row URI such as .../downloads/7 the selection becomes "_id=7", and passing a
        // selection as well throws UnsupportedOperationException.
        final ParsedUri pu = new ParsedUri(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int res = db.delete(pu.table, pu.selection, pu.selectionArgs);
        // Observers are not notified when nothing matched.
        if (res > 0) {
            notifyUriChanged(uri);
        }
        return res;
    }

    @Override
    public String getType(Uri uri) {
        final ParsedUri pu = new ParsedUri(uri, null, null);
        // Built with a null selection, a table URI gives no selection and a row URI always gives
        // one, so .../downloads maps to vnd.android.cursor.dir/downloads and .../downloads/7 to
        // vnd.android.cursor.item/downloads.
        if (TextUtils.isEmpty(pu.selection)) {
            return "vnd.android.cursor.dir/" + pu.table;
        } else {
            return "vnd.android.cursor.item/" + pu.table;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri res = null;
        // Inserts accept only a table URI; a row URI throws IllegalArgumentException.
        final ParsedUri pu = new ParsedUri(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = db.insert(pu.table, null, values);
        // SQLiteDatabase.insert returns -1 on failure, in which case null is returned and nothing
        // is notified.
        if (id > 0) {
            res = ContentUris.withAppendedId(uri, id);
            // The notification goes to the new row's URI, formed by appending the id to the
            // caller's URI.
            notifyUriChanged(res);
        }
        return res;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        final ParsedUri pu = new ParsedUri(uri, selection, selectionArgs);
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(pu.table);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor res = qb.query(db, projection, pu.selection, pu.selectionArgs, null, null, sortOrder);
        // Lets the cursor be refreshed when the write methods call notifyChange for this URI.
        res.setNotificationUri(getContext().getContentResolver(), uri);
        return res;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final ParsedUri pu = new ParsedUri(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int res = db.update(pu.table, values, pu.selection, pu.selectionArgs);
        if (res > 0) {
            notifyUriChanged(uri);
        }
        return res;
    }

    private void notifyUriChanged(Uri uri) {
        String param = uri.getQueryParameter(NOTIFY_PARAM);
        // A missing parameter or the exact text "true" notifies; "false" or any other value
        // suppresses it, so a URI from buildTaskUri(5, false) changes row 5 silently.
        if (param == null || "true".equals(param)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Holds the table and the selection actually applied to it, derived from the shape of the URI.
     */
    static class ParsedUri {
        public final String table;
        public final String selection;
        public final String[] selectionArgs;

        ParsedUri(Uri uri, String selection, String[] selectionArgs) {
            if (uri.getPathSegments().size() == 1) {
                this.table = checkTable(uri, uri.getPathSegments().get(0));
                this.selection = selection;
                this.selectionArgs = selectionArgs;
            } else if (uri.getPathSegments().size() == 2) {
                if (!TextUtils.isEmpty(selection)) {
                    throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
                }
                this.table = checkTable(uri, uri.getPathSegments().get(0));
                // Every table uses the BaseColumns _ID column, so an id test built from Tasks._ID
                // fits all five; ContentUris.parseId reads the last segment and throws
                // NumberFormatException if it is not a number.
                this.selection = Tasks._ID + "=" + ContentUris.parseId(uri);
                this.selectionArgs = null;
            } else {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }
        }

        /**
         * Used by insert, where a row id in the URI has no meaning.
         */
        ParsedUri(Uri uri) {
            if (uri.getPathSegments().size() != 1) {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }
            this.table = checkTable(uri, uri.getPathSegments().get(0));
            this.selection = null;
            this.selectionArgs = null;
        }

        /**
         * Exact, case-sensitive match against the five table names from DownloadContract; any
         * other name is rejected as an invalid URI.
         */
        private static String checkTable(Uri uri, String table) {
            if (AppInfoColumns.TABLE_NAME.equals(table)
                    || Tasks.TABLE_NAME.equals(table)
                    || PushInfoColumns.TABLE_NAME.equals(table)
                    || PushBitmapColumns.TABLE_NAME.equals(table)
                    || AppUpdateTimeColumns.TABLE_NAME.equals(table)) {
                return table;
            }
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
    }

    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Schema version 1; raising this number makes onUpgrade run on existing databases.
            super(context, ConfigUtil.getDatabaseName(EMPTY_VALUE), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each table's _id is INTEGER PRIMARY KEY, so SQLite assigns the row id that insert
            // returns.
            db.execSQL("CREATE TABLE " + AppInfoColumns.TABLE_NAME + " ("
                    + AppInfoColumns._ID + " INTEGER PRIMARY KEY,"
                    + AppInfoColumns.COLUMN_SORT_ID + " INTEGER,"
                    + AppInfoColumns.COLUMN_TYPE + " INTEGER,"
                    + AppInfoColumns.COLUMN_LABEL + " TEXT,"
                    + AppInfoColumns.COLUMN_PACKAGE_NAME + " TEXT,"
                    + AppInfoColumns.COLUMN_CLASS_NAME + " TEXT,"
                    + AppInfoColumns.COLUMN_APK_URL + " TEXT,"
                    + AppInfoColumns.COLUMN_ICON_URL + " TEXT,"
                    + AppInfoColumns.COLUMN_IDENTIFY + " INTEGER,"
                    + AppInfoColumns.COLUMN_VERSION + " INTEGER,"
                    + AppInfoColumns.COLUMN_ICON + " BLOB"
                    + ");");

            db.execSQL("CREATE TABLE " + Tasks.TABLE_NAME + " ("
                    + Tasks._ID + " INTEGER PRIMARY KEY,"
                    + Tasks.COLUMN_FILE_ID + " INTEGER,"
                    + Tasks.COLUMN_NAME + " TEXT,"
                    + Tasks.COLUMN_TYPE + " INTEGER,"
                    + Tasks.COLUMN_FILE_SIZE + " INTEGER,"
                    + Tasks.COLUMN_DOWNLOADED_SIZE + " INTEGER,"
                    + Tasks.COLUMN_STATUS + " INTEGER,"
                    + Tasks.COLUMN_FILE_PATH + " TEXT,"
                    + Tasks.COLUMN_FROM_URL + " TEXT"
                    + ");");

            // The md5 column is named by a literal here rather than by a DownloadContract
            // constant.
            db.execSQL("CREATE TABLE " + PushInfoColumns.TABLE_NAME + " ("
                    + PushInfoColumns._ID + " INTEGER PRIMARY KEY,"
                    + PushInfoColumns.COLUMN_NAME + " TEXT,"
                    + PushInfoColumns.COLUMN_PACKAGE_NAME + " TEXT,"
                    + PushInfoColumns.COLUMN_CLASS_NAME + " TEXT,"
                    + PushInfoColumns.COLUMN_ICON_URL + " TEXT,"
                    + PushInfoColumns.COLUMN_APK_URL + " TEXT,"
                    + PushInfoColumns.COLUMN_SIZE + " INTEGER,"
                    + PushInfoColumns.COLUMN_SEQUENCE + " INTEGER,"
                    + "md5 TEXT,"
                    + PushInfoColumns.COLUMN_VERSION_NUM + " INTEGER"
                    + ");");

            db.execSQL("CREATE TABLE " + PushBitmapColumns.TABLE_NAME + " ("
                    + PushBitmapColumns._ID + " INTEGER PRIMARY KEY,"
                    + PushBitmapColumns.COLUMN_TYPE + " INTEGER,"
                    + PushBitmapColumns.COLUMN_URL + " TEXT,"
                    + PushBitmapColumns.COLUMN_BITMAP + " BLOB"
                    + ");");

            db.execSQL("CREATE TABLE " + AppUpdateTimeColumns.TABLE_NAME + " ("
                    + AppUpdateTimeColumns._ID + " INTEGER PRIMARY KEY,"
                    + AppUpdateTimeColumns.COLUMN_APP_NAME + " TEXT,"
                    + AppUpdateTimeColumns.COLUMN_TIME + " INTEGER,"
                    + AppUpdateTimeColumns.COLUMN_LOCALE_TIME + " TEXT"
                    + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("NetworkDataProvider", "Upgrading database from version " + oldVersion + ""
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + AppInfoColumns.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + Tasks.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + PushInfoColumns.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + PushBitmapColumns.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + AppUpdateTimeColumns.TABLE_NAME);
            onCreate(db);
        }
    }
}

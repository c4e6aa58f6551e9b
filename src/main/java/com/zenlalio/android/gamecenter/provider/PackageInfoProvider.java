/*
 * Serves the packages table of the SQLite file packages.db through the ContentProvider interface.
 * A UriMatcher splits requests into the whole table and a single row addressed by a numeric id,
 * and for a single row delete, query and update add an _id condition to any caller selection.
 * Insert fills a missing app name from the package name and reports any failure as SQLException.
 * Each write notifies the content resolver, and query cursors are registered on their URI so they
 * receive those notifications. The schema itself comes from PackageRecord.createTable.
 */
package com.zenlalio.android.gamecenter.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlalio.android.gamecenter.util.LogUtil;

public class PackageInfoProvider extends ContentProvider {
	public static final String AUTHORITY = "com.zenlalio.android.gamecenter.packages";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    
    private static final String TAG = PackageInfoProvider.class.getSimpleName();
    
    static final int MATCH_PACKAGES = 0;
    
    static final int MATCH_PACKAGE_ID = 1;
        
    /**
     * Raising this makes onUpgrade run on existing installs, which drops the table and all its
     * rows.
     */
    private static final int DATABASE_VERSION = 3;

    private static final String DATABASE_NAME = "packages.db";

    /**
     * Set in onCreate; every query and write method asks it for the database.
     */
    private SQLiteOpenHelper mOpenHelper;

    class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            PackageRecord.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.d(TAG,
                    "Upgrading database from version " + oldVersion + " to " + newVersion
                            + ", which will destroy all old data");
            // There is no migration: the old table is dropped and recreated empty, so any version
            // change loses stored records.
            db.execSQL("DROP TABLE IF EXISTS " + PackageRecord.TABLE);
            onCreate(db);
        }
    }
    
    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        // Constructing the helper does not open the file; the database is created or upgraded on
        // the first getWritableDatabase call.
        return true;
    }    
    
    @Override
    protected void finalize() throws Throwable {
        if (mOpenHelper != null) {
            mOpenHelper.close();
            mOpenHelper = null;
        }
        super.finalize();
    }

    protected final static UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, PackageRecord.TABLE, MATCH_PACKAGES);
        URI_MATCHER.addURI(AUTHORITY, PackageRecord.TABLE + "/#", MATCH_PACKAGE_ID);
    }
    
    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case MATCH_PACKAGES:
                return PackageRecord.CONTENT_TYPE_DIR;
                
            case MATCH_PACKAGE_ID:
                return PackageRecord.CONTENT_TYPE_ITEM;
                
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
    
    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case MATCH_PACKAGES:
                count = db.delete(PackageRecord.TABLE, where, selectionArgs);
                break;
            case MATCH_PACKAGE_ID:
                // For .../packages/12 the segments are "packages" and "12", so get(1) is the row
                // id, which the matcher has already limited to digits.
                String packageId = uri.getPathSegments().get(1);
                // The caller's condition is wrapped in parentheses so an OR inside it cannot
                // escape the id filter, e.g. where "state=?" becomes "_id=12 AND (state=?)".
                count = db.delete(PackageRecord.TABLE, PackageRecord._ID + "=" + packageId
                        + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified on the request URI even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        try {
            // Rows can only be inserted through the table URI; an id URI is rejected.
            if (URI_MATCHER.match(uri) != MATCH_PACKAGES) {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            
            ContentValues values = new ContentValues();
            
            if (initialValues != null) {
                // Works on a copy, so filling in the app name below leaves the caller's values
                // untouched.
                values = new ContentValues(initialValues);
            } else {
                values = new ContentValues();
            }
    
            // app_name is NOT NULL in the schema, so when it is absent or empty the package name
            // is used instead; if package_name is missing too, app_name stays null and the insert
            // fails.
            if (values.containsKey(PackageRecord.APP_NAME)
                    && !TextUtils.isEmpty(values.getAsString(PackageRecord.APP_NAME))) {
            } else {
                values.put(PackageRecord.APP_NAME, values.getAsString(PackageRecord.PACKAGE_NAME));
            }
            
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
    
            // SQLiteDatabase.insert returns -1 instead of throwing on a constraint error, such as
            // a second row with the same unique package_name; that case falls through to the
            // SQLException at the end.
            long rowId = db.insert(PackageRecord.TABLE, null, values);
    
            if (rowId > 0) {
                // The returned URI names the new row, e.g. row 5 gives .../packages/5, which
                // PackageRecord.findByUri accepts.
                Uri insertedUri = ContentUris.withAppendedId(PackageRecord.CONTENT_URI, rowId);
                
                getContext().getContentResolver().notifyChange(insertedUri, null);
                return insertedUri;
            }
        } catch (Exception e) {
            // Anything thrown inside the try, including the IllegalArgumentException for a wrong
            // URI, reaches the caller as SQLException.
            throw new SQLException("Failed to insert row into " + uri);
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(PackageRecord.TABLE);

        switch (URI_MATCHER.match(uri)) {
            case MATCH_PACKAGES:
                break;
            case MATCH_PACKAGE_ID:
                String packageId = uri.getPathSegments().get(1);
                // The builder combines this clause with the caller's selection using AND, so the
                // row filter still applies when a selection is passed.
                qb.appendWhere(PackageRecord._ID + "=" + packageId);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        
        // Grouping and having are not exposed through this provider, so both are passed as null.
        Cursor ret = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registering the cursor on the request URI lets notifyChange calls from insert, update
        // and delete on that URI or its descendants reach the cursor's observers.
        ret.setNotificationUri(getContext().getContentResolver(), uri);
        return ret;
    }
    
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (URI_MATCHER.match(uri)) {
            case MATCH_PACKAGES:
                break;
            case MATCH_PACKAGE_ID:
                String packageId = uri.getPathSegments().get(1);
                // Same combination as in delete: for an id URI, selection "state=?" becomes
                // "_id=12 AND (state=?)".
                selection = PackageRecord._ID + "=" + packageId
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        // Null values become an empty set, which SQLiteDatabase.update rejects with
        // IllegalArgumentException; PackageRecord.save calls update only when it has changes.
        ContentValues realValues = (values != null) ? new ContentValues(values)
                : new ContentValues();
        
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Returns the number of rows changed, zero when the id does not exist.
        int count = db.update(PackageRecord.TABLE, realValues, selection, selectionArgs);

        getContext().getContentResolver().notifyChange(uri, null);        
        return count;
    }
}

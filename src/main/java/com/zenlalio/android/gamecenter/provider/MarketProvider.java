package com.zenlalio.android.gamecenter.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves MarketContract.SearchKeywords and HotKeyContract.HotKeyColumns from market.db, one table
 * each, under the authority MarketContract.AUTHORITY.
 */
public class MarketProvider extends ContentProvider {

    private static final String DATABASE_NAME = "market.db";
    private static final int DATABASE_VERSION = 1;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(MarketContract.AUTHORITY, MarketContract.SearchKeywords.TABLE, 1);
        URI_MATCHER.addURI(MarketContract.AUTHORITY, HotKeyContract.HotKeyColumns.TABLE, 2);
    }

    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new SQLiteOpenHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + MarketContract.SearchKeywords.TABLE
                        + " (_id INTEGER PRIMARY KEY, keyword TEXT, packagename TEXT, iconurl TEXT)");
                db.execSQL("CREATE TABLE " + HotKeyContract.HotKeyColumns.TABLE
                        + " (_id INTEGER PRIMARY KEY, tagname TEXT, keywords TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + MarketContract.SearchKeywords.TABLE);
                db.execSQL("DROP TABLE IF EXISTS " + HotKeyContract.HotKeyColumns.TABLE);
                onCreate(db);
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        if (URI_MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return uri.getPathSegments().get(0);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + table(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor c = dbHelper.getReadableDatabase().query(table(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = dbHelper.getWritableDatabase().insert(table(uri), null, values);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(table(uri), values, selection,
                selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}

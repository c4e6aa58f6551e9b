/*
 * Serves the record table from an SQLite database named records.db through the content URIs
 * declared in RecordColumns. A UriMatcher maps the collection path and the path with a numeric id
 * to two match codes, which getType, delete and update switch on. query does not consult the
 * matcher and runs the caller's selection against the whole table. Writes call notifyChange on a
 * URI, and query registers its cursor for those notifications. DatabaseHelper creates the table
 * and rebuilds it on a version change.
 */
package com.zenlalio.android.gamecenter.downloadrecord;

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

/**
 * data provider for record table.
 * 数据库相关，建表等
 */
public class RecordProvider extends ContentProvider 
{
	private static final String DATABASE_NAME = "records.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "record";


	/**
	 * -1 is what match returns for a URI that fits neither pattern; such a URI reaches the default
	 * branch of each switch and throws.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(-1);

	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;


	static 
	{
		URI_MATCHER.addURI(RecordColumns.AUTHORITY, "record", RecordColumns.MATCH_RECORDS);
		// # matches one numeric path segment, so record/5 yields MATCH_RECORD_ID and record alone
		// yields MATCH_RECORDS.
		URI_MATCHER.addURI(RecordColumns.AUTHORITY, "record/#", RecordColumns.MATCH_RECORD_ID);
	}

	@Override
	public boolean onCreate() 
	{
		dbHelper = new DatabaseHelper(getContext());
		return dbHelper != null ? true : false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder) 
	{
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		// The URI is not checked here, so a record/<id> URI still returns the rows chosen only by
		// the selection argument.
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		builder.setTables(TABLE_NAME);
		Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

		if (null != cursor) 
		{
			// Lets this cursor be notified when notifyChange is later called for this URI.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}

		return cursor;
	}

	@Override
	public String getType(Uri uri) 
	{
		String result = null;

		switch (URI_MATCHER.match(uri)) 
		{
			case RecordColumns.MATCH_RECORDS:
				result = RecordColumns.CONTENT_TYPE_DIR;
			break;

			case RecordColumns.MATCH_RECORD_ID:
				result = RecordColumns.CONTENT_TYPE_ITEM;
		    break;

			default:
				throw new IllegalArgumentException("Error Uri: " + uri);
		}

		return result;
	}

	/**
	 * 数据库插入操作
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) 
	{  
		Uri _uri;
		database = dbHelper.getWritableDatabase();

		// The empty string is passed as the null column hack; SQLite returns -1 when the insert
		// fails, so any id that is not positive is treated as an error.
		long rowId = database.insert(TABLE_NAME, "", values);
		if (rowId > 0) 
		{
			// Example: row id 7 yields the content URI followed by /7.
			_uri = ContentUris.appendId(RecordColumns.CONTENT_URI.buildUpon(), rowId).build();

			getContext().getContentResolver().notifyChange(_uri, null);
		} 
		else
		{
			throw new SQLException("Failed to insert row into" + uri);
		}

		return _uri;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) 
	{
		int count;
		String segment;

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		switch (URI_MATCHER.match(uri)) 
		{
			case RecordColumns.MATCH_RECORDS:
				count = db.delete(TABLE_NAME, where, whereArgs);
				break;

			case RecordColumns.MATCH_RECORD_ID:
				// Segment 0 is record and segment 1 the id; record/12 gives _id=12, ANDed with any
				// extra where clause wrapped in parentheses.
				segment = uri.getPathSegments().get(1);

				count = db.delete(TABLE_NAME,
						RecordColumns.ID + "=" + segment + (!TextUtils.isEmpty(where) ? " and (" + where + ")" : ""),whereArgs);
			break;

			default:
				throw new IllegalArgumentException("Error Uri: " + uri);
		}

		// Observers are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,String[] whereArgs) 
	{
		int count;

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		switch (URI_MATCHER.match(uri)) 
		{
			case RecordColumns.MATCH_RECORDS:
				count = db.update(TABLE_NAME, values, where, whereArgs);
				break;

			case RecordColumns.MATCH_RECORD_ID:
				String id = uri.getPathSegments().get(1);

				// Same id handling as delete: record/3 with where state=? becomes _id=3 and
				// (state=?).
				count = db.update(TABLE_NAME, values, RecordColumns.ID + "=" + id
						+ (!TextUtils.isEmpty(where) ? " and (" + where + ")" : ""), whereArgs);
				break;

			default:
				throw new IllegalArgumentException("Error Uri: " + uri);
		}

		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
		DatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			db.execSQL("Create table " + TABLE_NAME + "("
					+ RecordColumns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ RecordColumns.PACKAGE + " TEXT, "
					+ RecordColumns.APP_NAME + " TEXT, "
					+ RecordColumns.APP_ID + " TEXT, "
					+ RecordColumns.APP_URI + " TEXT, "
					+ RecordColumns.TIME + " TEXT, "
					+ RecordColumns.ACTION + " TEXT, "
					+ RecordColumns.STATE + " TEXT);"
					);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			// Every stored record is lost on upgrade; the table is dropped and created again
			// empty.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

			onCreate(db);
		}
	}
}

/*
 * Names shared by the download record table and its provider: column keys, text values for state
 * and flags, the authority with its MIME types, the URI match codes and the content URI that
 * RecordManager queries and RecordProvider serves.
 */
package com.zenlalio.android.gamecenter.downloadrecord;

import android.net.Uri;

/**
 * table for record.
 */
public class RecordColumns 
{
	public static final String ID = "_id";
	public static final String PACKAGE = "package";
	public static final String APP_NAME = "appname";
	public static final String TIME = "time";
	public static final String ACTION = "action";
	public static final String STATE = "state";


	public static final String STATE_VALUE_1 = "1";
	public static final String STATE_VALUE_2 = "2";
	public static final String STATE_VALUE_3 = "3";
	

	public static final String FLAG_TRUE = "1";
	public static final String FLAG_FALSE = "0";

	public static final String APP_ID = "appid";
	public static final String APP_URI = "appuri";

	/**
	 * Orders rows by ascending _id, so the first row of a lookup is the oldest inserted row for
	 * that package.
	 */
	public static final String SORT_ORDER = "_id asc";

	public static final String AUTHORITY = "com.zenlalio.android.gamecenter.downloadrecord";

	public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd." + AUTHORITY + ".Record";
	public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd." + AUTHORITY + ".Record";


	/**
	 * Codes the UriMatcher in RecordProvider returns: 1 for the record path, 2 for record followed
	 * by a numeric id.
	 */
	public static final int MATCH_RECORDS = 1;
	public static final int MATCH_RECORD_ID = 2;

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/record");
}

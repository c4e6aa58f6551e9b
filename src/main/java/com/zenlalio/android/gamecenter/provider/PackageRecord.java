/*
 * Defines the packages table and wraps one of its rows as an in-memory record that reads and
 * writes through a ContentResolver and PackageInfoProvider. Static finders query the provider and
 * turn the first row or every row into records with fromCursor, which reads columns by position in
 * the order createTable declares them. A record keeps its current values in a Bundle, and its
 * setters collect only the values that actually change in mChanges. save sends those values to the
 * row's URI and then empties the set. State changes go through setState or the mark methods, and
 * setState also stamps the download start or pending time.
 */
package com.zenlalio.android.gamecenter.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenlalio.android.gamecenter.util.SqlUtil;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.HashSet;

public class PackageRecord implements BaseColumns {
    
    /**
     * Returned by PackageInfoProvider.getType for the table URI; the item type below is returned
     * for id URIs.
     */
    public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/" + PackageInfoProvider.AUTHORITY;

    public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/" + PackageInfoProvider.AUTHORITY;

    /**
     * TABLE_NAME builds CONTENT_URI while the provider's matcher and SQL use TABLE, so both must
     * hold the same name for records to reach the table.
     */
    static final String TABLE_NAME = "packages";

    static final String TABLE = "packages";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(PackageInfoProvider.CONTENT_URI,
            TABLE_NAME);

    public static final String PACKAGE_NAME = "package_name";

    public static final String APP_NAME = "app_name";

    public static final String VERSION_CODE = "version_code";

    public static final String DOWNLOAD_URI = "download_uri";

    public static final String DOWNLOAD_START_TIME = "download_start_time";
    
    public static final String DOWNLOAD_PENDING_TIME = "download_pending_time";

    public static final String INSTALL_TIME = "install_time";

    public static final String UNINSTALL_TIME = "uninstall_time";

    public static final String STATE = "state";

    public static final String RATING = "rating";

    public static final String COMMENT = "comment";

    public static final String COMMENT_TIME = "comment_time";

    public static final String FAV = "fav";

    public static final String SENT_FLAG = "sent_flag";

    public static final String MSG_TO_DEV = "msg_to_dev";
    
    /**
     * Each of these is passed with a one-element argument array holding either the package name or
     * the download URI string.
     */
    private static final String PACKAGE_NAME_SELECTION = SqlUtil.selection(PACKAGE_NAME);
    
    private static final String DOWNLOAD_URI_SELECTION = SqlUtil.selection(DOWNLOAD_URI);
    
    /**
     * Allowed keys for the generic getters and setters. A column in none of these sets, such as
     * STATE, DOWNLOAD_URI or FAV, is rejected there with UnsupportedOperationException; STATE and
     * DOWNLOAD_URI have their own accessors.
     */
    private static final HashSet<String> STRING_KEYS = new HashSet<String>();

    private static final HashSet<String> LONG_KEYS = new HashSet<String>();

    private static final HashSet<String> INT_KEYS = new HashSet<String>();

    /**
     * Reads the file path column from the download URI's own provider in getDownloadedFile.
     */
    private static final String[] DATA_PROJECTION = new String[] {
        MediaStore.MediaColumns.DATA
    };
    
    private static final String[] STATE_PROJECTION = new String[] {
        PackageRecord.STATE
    };
    
    private static final String[] APP_NAME_PROJECTION = new String[] {
        PackageRecord.APP_NAME
    };

    static {
        STRING_KEYS.add(PACKAGE_NAME);
        STRING_KEYS.add(APP_NAME);
        STRING_KEYS.add(COMMENT);
        STRING_KEYS.add(MSG_TO_DEV);
        LONG_KEYS.add(_ID);
        LONG_KEYS.add(DOWNLOAD_START_TIME);
        LONG_KEYS.add(DOWNLOAD_PENDING_TIME);
        LONG_KEYS.add(INSTALL_TIME);
        LONG_KEYS.add(UNINSTALL_TIME);
        LONG_KEYS.add(COMMENT_TIME);
        INT_KEYS.add(VERSION_CODE);
        INT_KEYS.add(RATING);
        INT_KEYS.add(SENT_FLAG);
    }
    
    /**
     * Inserts a row in state INITIAL, then reads it back so the returned record carries the id the
     * database assigned; a duplicate package name makes the provider's insert throw SQLException.
     */
    public static PackageRecord create(ContentResolver contentResolver, String packageName,
            String appName) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(PackageRecord.PACKAGE_NAME, packageName);
        contentValues.put(PackageRecord.APP_NAME, appName);
        contentValues.put(PackageRecord.STATE, PackageState.INITIAL.toString());

        contentResolver.insert(PackageRecord.CONTENT_URI, contentValues);
        return findByPackageName(contentResolver, packageName);
    }
    
    /**
     * This column order is what fromCursor reads by index 0 to 15, so a new column has to be
     * appended at the end and read in fromCursor at the next index.
     */
    static void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();

        // With AUTOINCREMENT SQLite does not reuse the id of a deleted row, so an old row URI does
        // not end up pointing at a newer record.
        String autoIncrement = " AUTOINCREMENT";

        
        builder.append(_ID).append(" INTEGER PRIMARY KEY").append(autoIncrement).append(", ");
        // The UNIQUE constraint on package_name is what makes the single-row lookups by package
        // name below unambiguous.
        builder.append(PACKAGE_NAME).append(" TEXT NOT NULL UNIQUE, ");
        builder.append(APP_NAME).append(" TEXT NOT NULL, ");
        builder.append(VERSION_CODE).append(" INTEGER, ");
        builder.append(DOWNLOAD_URI).append(" TEXT, ");
        builder.append(STATE).append(" TEXT NOT NULL, ");
        builder.append(DOWNLOAD_START_TIME).append(" LONG, ");
        builder.append(DOWNLOAD_PENDING_TIME).append(" LONG, ");
        builder.append(INSTALL_TIME).append(" LONG, ");
        builder.append(UNINSTALL_TIME).append(" LONG, ");
        // Rows inserted without a rating get -1, and rows without a sent flag get 0.
        builder.append(RATING).append(" INTEGER NOT NULL DEFAULT -1, ");
        builder.append(FAV).append(" BOOLEAN, ");
        builder.append(COMMENT).append(" TEXT, ");
        builder.append(SENT_FLAG).append(" INTEGER NOT NULL DEFAULT 0, ");
        builder.append(MSG_TO_DEV).append(" TEXT,");
        builder.append(COMMENT_TIME).append(" TEXT ");

        SqlUtil.createTable(db, TABLE, builder.toString());
    }
    
    /**
     * Removes the package's row if there is one; the provider then notifies observers of the table
     * URI.
     */
    public static void deleteByPackageName(ContentResolver contentResolver, String packageName) {
        String[] selectArgs = new String[] {
            packageName
        };
        contentResolver.delete(CONTENT_URI, PACKAGE_NAME_SELECTION, selectArgs);
    }
    
    /**
     * Returns null when there is no row, when the query fails, or when the stored text is not a
     * PackageState name, because the IllegalArgumentException from valueOf is caught.
     */
    public static PackageState getState(Context context, String packageName) {
        
        Cursor c = null;
        try {
        	String[] selectArgs = new String[] {
                packageName
            };
            c = context.getContentResolver().query(CONTENT_URI,
                    STATE_PROJECTION, PACKAGE_NAME_SELECTION, selectArgs, null);
            PackageState state = null;
            if (c != null && c.moveToFirst()) {
                String stateString = c.getString(0);
                state = PackageState.valueOf(stateString);
            }
            return state;
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

	/**
	 * Reads only app_name for the package and returns null when no row exists or the read fails.
	 */
	public static String getAppName(Context context, String packageName) {
		String appName = null;
		String[] selectArgs = new String[] {
                packageName
            };
		Cursor c = context.getContentResolver().query(CONTENT_URI, APP_NAME_PROJECTION, PACKAGE_NAME_SELECTION, selectArgs, null);
		try {
			if (c != null) {
                if (c.moveToFirst()) {
					appName = String.valueOf(c.getString(0));
				}
			}
        } catch (Exception e) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
		
		return appName;
	}
    
    /**
     * Fetches the full row through a null projection, which fromCursor needs. At most one row can
     * match because package_name is unique, and null is returned when none matches or the row
     * cannot be converted.
     */
    public static PackageRecord findByPackageName(ContentResolver contentResolver,
            String packageName) {
        PackageRecord ret = null;

        String[] selectArgs = new String[] {
            packageName
        };
        Cursor c = contentResolver.query(CONTENT_URI, null, PACKAGE_NAME_SELECTION, selectArgs,
                null);
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    ret = fromCursor(c);
                }
            }
        } catch (Exception e) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    /**
     * Only the first row of the result becomes a record; an exception while reading is caught and
     * yields null.
     */
    private static PackageRecord queryOne(ContentResolver contentResolver, Uri uri,
            String selection, String[] selectArgs) {
        PackageRecord ret = null;

        Cursor c = contentResolver.query(uri, null, selection, selectArgs, null);
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    ret = fromCursor(c);
                }
            }
        } catch (Exception e) {

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return ret;
    }
    
    /**
     * Accepts only item URIs such as .../packages/7, checked with the provider's own matcher, and
     * lets the provider add the id filter.
     */
    public static PackageRecord findByUri(ContentResolver contentResolver, Uri uri) {
        if (uri == null || PackageInfoProvider.URI_MATCHER.match(uri) != PackageInfoProvider.MATCH_PACKAGE_ID) {
            throw new InvalidParameterException("The Uri must be a package id uri");
        }
        
        return queryOne(contentResolver, uri, null, null);
    }

    /**
     * Relies on the table's declared column order, so the cursor must come from a null projection.
     * Example: fav stored as 1 gives true, while 0 or NULL (read as 0) gives false; an empty or
     * NULL download_uri becomes a null Uri.
     */
    private static PackageRecord fromCursor(Cursor c) {
        long id = c.getLong(0);
        String packageName = c.getString(1);
        String appName = c.getString(2);
        int versionCode = c.getInt(3);
        String downloadUriString = c.getString(4);
        Uri downloadUri = TextUtils.isEmpty(downloadUriString) ? null : Uri
                .parse(downloadUriString);
        // valueOf throws on a NULL or unknown state name, and the calling finder catches the
        // exception.
        PackageState state = PackageState.valueOf(c.getString(5));
        long downloadStartTime = c.getLong(6);
        long downloadPendingTime = c.getLong(7);
        long installTime = c.getLong(8);
        long uninstallTime = c.getLong(9);
        int rating = c.getInt(10);
        boolean fav = c.getInt(11) == 1;
        String comment = c.getString(12);
        int sentFlag = c.getInt(13);
        String msgToDev = c.getString(14);
        long commentTime = c.getLong(15);

        PackageRecord oneInfo = new PackageRecord(id, packageName, appName, versionCode,
                downloadUri, state, downloadStartTime, downloadPendingTime, installTime,
                uninstallTime, rating, comment, fav, sentFlag, msgToDev, commentTime);
        return oneInfo;
    }

    /**
     * The field initializers have already created mBundle and an empty mChanges, so a freshly
     * loaded record has nothing pending for save.
     */
    protected PackageRecord(long id, String packageName, String appName, int versionCode,
            Uri downloadUri, PackageState state, long downloadStartTime, long downloadPendingTime,
            long installTime, long uninstallTime, int rating, String comment, boolean fav,
            int sentFlag, String msgToDev, long commentTime) {
        mBundle.putLong(_ID, id);
        mBundle.putString(PACKAGE_NAME, packageName);
        mBundle.putString(APP_NAME, appName);
        mBundle.putInt(VERSION_CODE, versionCode);
        mBundle.putParcelable(DOWNLOAD_URI, downloadUri);
        mBundle.putSerializable(STATE, state);
        mBundle.putLong(DOWNLOAD_START_TIME, downloadStartTime);
        mBundle.putLong(DOWNLOAD_PENDING_TIME, downloadPendingTime);
        mBundle.putLong(INSTALL_TIME, installTime);
        mBundle.putLong(UNINSTALL_TIME, uninstallTime);

        mBundle.putInt(RATING, rating);
        mBundle.putString(COMMENT, comment);
        mBundle.putBoolean(FAV, fav);
        mBundle.putInt(SENT_FLAG, sentFlag);
        mBundle.putString(MSG_TO_DEV, msgToDev);
        mBundle.putLong(COMMENT_TIME, commentTime);
    }
    
    /**
     * download_uri holds the string form that setDownloadUri writes, so the lookup compares it
     * with uri.toString(); a null URI is rejected before any query.
     */
    public static PackageRecord findByDownloadUri(ContentResolver contentResolver, Uri uri) {
        if (uri == null) {
            throw new InvalidParameterException("The download Uri must be not null");
        }

        String[] selectArgs = new String[] {
            String.valueOf(uri)
        };
        return queryOne(contentResolver, CONTENT_URI, DOWNLOAD_URI_SELECTION, selectArgs);
    }

    /**
     * One STATE key per requested state is joined by SqlUtil.joinSelections, with the state names
     * as arguments; a null or empty array leaves the selection null, so every row is returned.
     */
    public static PackageRecord[] queryByStates(ContentResolver contentResolver,
            PackageState[] states) {
        String selections = null;
        String[] selectionArgs = null;

        if (states != null && states.length > 0) {
            String[] keys = new String[states.length];
            selectionArgs = new String[states.length];
            for (int i = 0; i < keys.length; i++) {
                keys[i] = STATE;
                selectionArgs[i] = states[i].toString();
            }
            selections = SqlUtil.joinSelections(keys);
        }

        return queryAll(contentResolver, selections, selectionArgs);
    }

    /**
     * Returns null rather than an empty array when nothing matches or no cursor comes back. If
     * converting a row throws, the array already allocated is returned with the remaining slots
     * null.
     */
    private static PackageRecord[] queryAll(ContentResolver contentResolver, String selections,
            String[] selectionArgs) {
        PackageRecord[] ret = null;

        Cursor c = contentResolver.query(CONTENT_URI, null, selections, selectionArgs, null);
        try {
            if (c != null) {
                if (c.moveToFirst()) {
                    int count = c.getCount();
                    ret = new PackageRecord[count];
                    for (int i = 0; i < count; i++) {
                        c.moveToPosition(i);
                        ret[i] = fromCursor(c);
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return ret;
    }

    /**
     * Only the two active download states move to their failed counterparts; every other state,
     * including the paused ones, is left as it is. As with every setter, the change stays in
     * memory until save.
     */
    public void markDownloadFailed() {
        PackageState state = getState();
        switch (state) {
            case INSTALL_DOWNLOADING:
                setState(PackageState.INSTALL_DOWNLOAD_FAILED);
                break;
            case UPDATE_DOWNLOADING:
            	setState(PackageState.UPDATE_DOWNLOAD_FAILED);
                break;

            default:
                break;
        }
    }
    
    /**
     * Advances install or update progress one step per call. Example: INSTALL_DOWNLOADING or its
     * paused form becomes DOWNLOADED_INSTALLING, and a second call makes it INSTALL_WAIT;
     * UPDATE_DOWNLOADING goes to UPDATED_INSTALLING and then to UPDATE_WAIT. Any other state goes
     * straight to INSTALL_WAIT, and setState stamps the pending time on reaching a wait state.
     */
    public void markInstalling() {
        PackageState state = getState();
        switch (state) {
            case INSTALL_DOWNLOADING:
            case INSTALL_DOWNLOADING_PAUSED:
                setState(PackageState.DOWNLOADED_INSTALLING);
                break;
            case UPDATE_DOWNLOADING:
            case UPDATE_DOWNLOADING_PAUSED:
                setState(PackageState.UPDATED_INSTALLING);
                break;
            case DOWNLOADED_INSTALLING:
                setState(PackageState.INSTALL_WAIT);
                break;
            case UPDATED_INSTALLING:
                setState(PackageState.UPDATE_WAIT);
                break;
            default:
                setState(PackageState.INSTALL_WAIT);
                break;
        }
    }
    
    /**
     * Asks the provider behind the stored download URI for its data column and wraps that path in
     * a File. Returns null when there is no URI, no row, an empty path or a read error; the file's
     * existence is not checked.
     */
    public File getDownloadedFile(ContentResolver contentResolver) {
        File ret = null;

        Uri uri = getDownloadUri();
        if (uri != null) {
            Cursor c = contentResolver.query(uri, DATA_PROJECTION, null, null, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        String dataPath = c.getString(0);
                        if (!TextUtils.isEmpty(dataPath)) {
                            ret = new File(dataPath);
                        }
                    }
                } catch (Exception e) {

                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }

        return ret;
    }
    
    /**
     * Holds the current value of every column under its column name; all getters read from it and
     * the setters compare against it.
     */
    protected Bundle mBundle = new Bundle();

    // 保存更新的值
    protected ContentValues mChanges = new ContentValues();
    
    /**
     * A null URI is recorded as a change even when none was stored; a non-null URI is recorded
     * only when it differs and is saved in its string form.
     */
    public void setDownloadUri(Uri uri) {
        Parcelable lastUriParcelable = mBundle.getParcelable(DOWNLOAD_URI);
        if (uri == null || !uri.equals(lastUriParcelable)) {
            mBundle.putParcelable(DOWNLOAD_URI, uri);
            mChanges.put(DOWNLOAD_URI, uri == null ? null : uri.toString());
        }
    }

    /**
     * Example: a record with _id 7 gives .../packages/7, the id URI that the provider's update
     * expects.
     */
    public Uri getUri() {
        return ContentUris.withAppendedId(CONTENT_URI, mBundle.getLong(_ID));
    }

    public PackageState getState() {
        return (PackageState) mBundle.getSerializable(STATE);
    }

    public String getPackageName() {
        return mBundle.getString(PACKAGE_NAME);
    }

    public long getDownloadStartTime() {
        return mBundle.getLong(DOWNLOAD_START_TIME);
    }
    
    public long getDownloadPendingTime() {
        return mBundle.getLong(DOWNLOAD_PENDING_TIME);
    }

    /**
     * A null or unchanged state is ignored, so no write is queued. Entering INSTALL_DOWNLOADING or
     * UPDATE_DOWNLOADING queues the current time as DOWNLOAD_START_TIME, and entering INSTALL_WAIT
     * or UPDATE_WAIT queues it as DOWNLOAD_PENDING_TIME; other states stamp nothing.
     */
    public void setState(PackageState state) {
        if (state == null) {
            return;
        }

        PackageState lastState = (PackageState) mBundle.getSerializable(STATE);
        if (state.equals(lastState)) {
            return;
        }

        mBundle.putSerializable(STATE, state);
        // The enum name is stored, which is the same text getState and fromCursor parse back with
        // valueOf.
        mChanges.put(STATE, state.toString());
        
        switch (state) {
            case INSTALL_DOWNLOADING:
                setLong(DOWNLOAD_START_TIME, System.currentTimeMillis());
                break;
            case UPDATE_DOWNLOADING:
                setLong(DOWNLOAD_START_TIME, System.currentTimeMillis());
                break;
            case INSTALL_WAIT:
            case UPDATE_WAIT:
                setLong(DOWNLOAD_PENDING_TIME, System.currentTimeMillis());
            	break;

        }
    }
    
    /**
     * Only columns in LONG_KEYS are accepted; an unchanged value queues nothing, so the next save
     * sends no extra column.
     */
    public void setLong(String key, long value) {
        if (LONG_KEYS.contains(key)) {
            if (mBundle.getLong(key) != value) {
                mBundle.putLong(key, value);
                mChanges.put(key, value);
            }
            return;
        }

        throw new UnsupportedOperationException("Key not supported: " + key);
    }
    
    /**
     * Columns outside LONG_KEYS throw instead of returning the Bundle default of 0.
     */
    public long getLong(String key) {
        if (LONG_KEYS.contains(key)) {
            return mBundle.getLong(key);
        }
        throw new UnsupportedOperationException("Key not supported: " + key);
    }

    public Uri getDownloadUri() {
        return mBundle.getParcelable(DOWNLOAD_URI);
    }
    
    /**
     * Covers VERSION_CODE, RATING and SENT_FLAG; any other key throws.
     */
    public int getInt(String key) {
        if (INT_KEYS.contains(key)) {
            return mBundle.getInt(key);
        }
        throw new UnsupportedOperationException("Key not supported: " + key);
    }
    
    public String getString(String key) {
        if (STRING_KEYS.contains(key)) {
            return mBundle.getString(key);
        }
        throw new UnsupportedOperationException("Key not supported: " + key);
    }
    
    /**
     * TextUtils.equals treats two nulls as equal, so setting null over null queues nothing.
     */
    public void setString(String key, String value) {
        if (STRING_KEYS.contains(key)) {
            if (!TextUtils.equals(mBundle.getString(key), value)) {
                mBundle.putString(key, value);
                mChanges.put(key, value);
            }
            return;
        }
        throw new UnsupportedOperationException("Key not supported: " + key);
    }
    
    public void setInt(String key, int value) {
        if (INT_KEYS.contains(key)) {
            if (mBundle.getInt(key) != value) {
                mBundle.putInt(key, value);
                mChanges.put(key, value);
            }
            return;
        }

        throw new UnsupportedOperationException("Key not supported: " + key);
    }
    
    /**
     * Sends only the queued columns to the row's id URI, then clears them, so a repeated save with
     * no new changes makes no database call; cv and mChanges are the same object.
     */
    public void save(ContentResolver contentResolver) {
        final ContentValues cv = mChanges;
        if (cv.size() > 0) {
            contentResolver.update(getUri(), mChanges, null, null);
            mChanges.clear();
        }
    }
    
    /**
     * Counts only active downloads; unlike PackageState.isDownloading, the paused states return
     * false here.
     */
    public static boolean isDownloading(PackageState state) {
    	return state == PackageState.INSTALL_DOWNLOADING || state == PackageState.UPDATE_DOWNLOADING;
    }
    
    /**
     * True for every state except the two downloading and two waiting states, so paused, failed,
     * installing and null states all count as idle.
     */
    public static boolean isIdle(PackageState state) {
    	return state != PackageState.INSTALL_DOWNLOADING
    			&& state != PackageState.INSTALL_WAIT
    			&& state != PackageState.UPDATE_DOWNLOADING
    			&& state != PackageState.UPDATE_WAIT
    			;
    }
    
    /**
     * Unlike PackageState.isWaiting, UPDATED_INSTALLING also counts here, while
     * DOWNLOADED_INSTALLING does not.
     */
    public static boolean isWaiting(PackageState state) {
    	return state == PackageState.INSTALL_WAIT
    			|| state == PackageState.UPDATE_WAIT
    			|| state == PackageState.UPDATED_INSTALLING;
    }
}

/*
 * SQLite helper for the receipt tally that ExceptionMsgStore maintains. Each row holds a message
 * id, how many times it arrived, a ';'-joined list of receive times and a report flag. The find
 * methods return cursors already on their first row, or null, so a caller reads that row before
 * calling moveToNext. Rows become reportable once count reaches 2, and markExpiredReported moves
 * their report flag from 0 to 1. A version change drops and recreates the table, so its contents
 * are lost.
 */
package com.zenlalio.android.app.update.daba;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlalio.android.app.update.model2.DownloadInfo;
import com.zenlalio.android.app.update.util.ConfigUtil;

public class PushMsgExceptionDB extends SQLiteOpenHelper {
    private static final String tableName = "expt_table";
    public static final String pidColumn = "pid";
    public static final String updateIdColumn = "updateid";
    public static final String countColumn = "count";
    public static final String receivedTimeColumn = "received_time";
    public static final String reportColumn = "report";
    public static final int dbVersion = 1;
    /**
     * Projection for the find queries; pid is left out, so results carry only these four columns.
     */
    final String[] columns = {
        updateIdColumn, countColumn, receivedTimeColumn, reportColumn
    };

    public PushMsgExceptionDB(Context context) {
        super(context, ConfigUtil.getDbName(""), null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The defaults make an insert that leaves out count or report start at count 1 and report
        // 0; updateid defaults to 0 and may not be null.
        sqLiteDatabase.execSQL("CREATE TABLE expt_table (pid INTEGER PRIMARY KEY AUTOINCREMENT, updateid BIGINT NOT NULL DEFAULT 0, count INTEGER NOT NULL DEFAULT 1, received_time TEXT, report INTEGER NOT NULL DEFAULT 0);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS expt_table");
        onCreate(sqLiteDatabase);
    }

    public Cursor queryAll() {
        return this.getReadableDatabase().query(tableName, null, null, null, null, null, null);
    }

    /**
     * Arguments in order are message id, count, receive-time text and report flag; returns the new
     * row id, or -1 on failure.
     */
    public long insertException(Long l, int i, String s, int i2) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(updateIdColumn, l);
        contentValues.put(countColumn, i);
        contentValues.put(receivedTimeColumn, s);
        contentValues.put(reportColumn, i2);
        return database.insert(tableName, null, contentValues);
    }

    public void deleteByUpdateId(Long l) {
        this.getWritableDatabase().delete(tableName, "updateid = ?", new String[]{Long.toString(l)});
    }

    /**
     * Takes a raw where clause with ? placeholders and returns the number of rows deleted; a null
     * clause deletes every row.
     */
    public int deleteWhere(String clause, String[] args) {
        SQLiteDatabase database = this.getWritableDatabase();
        return database.delete(tableName, clause, args);
    }

    // Marks rows received at least twice and not yet reported as reported.
    public int markExpiredReported() {
        SQLiteDatabase database = this.getWritableDatabase();
        // The arguments are bound as text, and SQLite applies the INTEGER column affinity, so
        // count>="2" compares numerically.
        String[] args = {"2", "0"};
        ContentValues contentValues = new ContentValues();
        contentValues.put(reportColumn, 1);
        return database.update(tableName, contentValues, "count>=? AND report=?", args);
    }

    /**
     * Sets report to the given value on every row with a count of at least 2, whatever its current
     * flag; unlike markExpiredReported, it does not filter on report.
     */
    public int updateReport(Long l) {
        SQLiteDatabase database = this.getWritableDatabase();
        String[] args = {"2"};
        ContentValues contentValues = new ContentValues();
        contentValues.put(reportColumn, l);
        return database.update(tableName, contentValues, "count>=?", args);
    }

    /**
     * Replaces all four fields of every row with this id; ExceptionMsgStore passes the incremented
     * count and the extended time list.
     */
    public int updateException(Long l, int i, String s, int i2) {
        SQLiteDatabase database = this.getWritableDatabase();
        String[] args = {Long.toString(l)};
        ContentValues contentValues = new ContentValues();
        contentValues.put(updateIdColumn, l);
        contentValues.put(countColumn, i);
        contentValues.put(receivedTimeColumn, s);
        contentValues.put(reportColumn, i2);
        return database.update(tableName, contentValues, "updateid = ?", args);
    }

    public Cursor findByUpdateId(Long l) {
        SQLiteDatabase database = this.getWritableDatabase();
        String[] args = {Long.toString(l)};
        Cursor cursor = database.query(tableName, this.columns, "updateid=?", args, null, null, null);
        // A cursor is returned only when it has at least one row and is already on it; the caller
        // must close it.
        return (cursor != null && cursor.moveToFirst()) ? cursor : null;
    }

    /**
     * Always returns a DownloadInfo. Its fields are set only when a row is found, and if no row
     * matches or a step throws, the object comes back as it was created.
     */
    public DownloadInfo getException(Long l) {
        DownloadInfo info = new DownloadInfo();
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            String[] args = {Long.toString(l)};
            Cursor cursor = database.query(tableName, this.columns, "updateid=?", args, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int count = cursor.getInt(cursor.getColumnIndex(countColumn));
                        int report = cursor.getInt(cursor.getColumnIndex(reportColumn));
                        String time = cursor.getString(cursor.getColumnIndex(receivedTimeColumn));
                        // The task id is the lookup key itself, because the updateid column in the
                        // projection is not read here.
                        info.setTaskId(l);
                        info.setChunkCount(count);
                        info.setProgress(report);
                        info.setPath(time);
                    }
                }
                catch (Exception e) {

                }
            }
            cursor.close();
            return info;
        }
        catch (Exception e) {
            return info;
        }
    }

    // Rows received at least twice that have not been reported yet.
    public Cursor findPendingReports() {
        SQLiteDatabase database = this.getWritableDatabase();
        String[] args = {"2", "0"};
        Cursor cursor = database.query(tableName, this.columns, "count>=? AND report=?", args, null, null, null);
        // The caller must close the returned cursor; ExceptionMsgStore.reportFailures does so
        // after reading it.
        return (cursor != null && cursor.moveToFirst()) ? cursor : null;
    }

    /**
     * Rows already flagged with report 1, returned as a cursor on its first row, or null.
     */
    public Cursor findReported() {
        SQLiteDatabase database = this.getWritableDatabase();
        String[] args = {1 + ""};
        Cursor cursor = database.query(tableName, this.columns, "report=?", args, null, null, null);
        return (cursor != null && cursor.moveToFirst()) ? cursor : null;
    }
}

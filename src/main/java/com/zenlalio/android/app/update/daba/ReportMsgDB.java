/*
 * SQLite helper for a table of report messages, rpt_tbl, where each row pairs a report id in rptid
 * with its message text in rptmsg. Every write addresses rows by that id string: update rewrites
 * all matching rows, delete removes all of them, and insert always adds a new row even if the id
 * already exists. Any version change drops the table.
 */
package com.zenlalio.android.app.update.daba;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlalio.android.app.update.util.ConfigUtil;

public class ReportMsgDB extends SQLiteOpenHelper {
    private static final String tableName = "rpt_tbl";
    public static final String rptIdColumn = "rptid";
    public static final String messageColumn = "";
    public static final String defaultName = "";

    public ReportMsgDB(final Context context) {
        super(context, ConfigUtil.getDbName(defaultName), null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        // The key column is rid; rptid holds the caller's id and is not unique.
        sqLiteDatabase.execSQL("CREATE TABLE rpt_tbl (rid INTEGER primary key autoincrement, rptid bigint(20), rptmsg varchar(4096));");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS rpt_tbl");
        this.onCreate(sqLiteDatabase);
    }

    public Cursor queryAll() {
        return this.getReadableDatabase().query(tableName, null, null, null, null, null, null);
    }

    public long insertReport(final String s, final String s2) {
        final SQLiteDatabase writableDatabase = this.getWritableDatabase();
        final ContentValues contentValues = new ContentValues();
        // The id arrives as a string but goes into a bigint column, so SQLite's integer affinity
        // stores numeric text as an integer.
        contentValues.put("rptid", s);
        contentValues.put("rptmsg", s2);
        return writableDatabase.insert(tableName, null, contentValues);
    }

    public void deleteReport(final String s) {
        this.getWritableDatabase().delete(tableName, "rptid = ?", new String[] { s });
    }

    /**
     * Rewrites both columns of every row with this id; when none exists, nothing is inserted.
     */
    public void updateReport(final String s, final String s2) {
        final SQLiteDatabase writableDatabase = this.getWritableDatabase();
        final String[] array = { s };
        final ContentValues contentValues = new ContentValues();
        contentValues.put("rptid", s);
        contentValues.put("rptmsg", s2);
        writableDatabase.update(tableName, contentValues, "rptid = ?", array);
    }
}

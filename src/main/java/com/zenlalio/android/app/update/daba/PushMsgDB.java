/*
 * SQLite helper for a single table of serialized update messages, addressed by the numeric
 * updateid column. The schema does not make updateid unique, so callers that want one row per id
 * delete before inserting, as PushMsgStore does. The schema version is 1, and any version change
 * drops the table and recreates it empty.
 */
package com.zenlalio.android.app.update.daba;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlalio.android.app.update.util.ConfigUtil;

public class PushMsgDB extends SQLiteOpenHelper {
    private static final String tableName = "update_tbl";
    public static final String pidColumn = "pid";
    public static final String updateIdColumn = "updateid";
    public static final String updateMsgColumn = "updatemsg";

    public PushMsgDB(Context context) {
        super(context, ConfigUtil.getDbName(""), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE update_tbl (pid INTEGER primary key autoincrement, updateid bigint(20), updatemsg varchar(4096));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i2) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS update_tbl");
        onCreate(sqLiteDatabase);
    }

    public Cursor queryAll() {
        return this.getReadableDatabase().query(tableName, null, null, null, null, null, null);
    }

    public long insertMsg(Long l, String s) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(updateIdColumn, l);
        contentValues.put(updateMsgColumn, s);
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return database.insert(tableName, null, contentValues);
    }

    public void deleteMsg(Long l) {
        // Removes every row with this id, not just one.
        this.getWritableDatabase().delete(tableName, "updateid = ?", new String[]{Long.toString(l)});
    }

    public void updateMsg(Long l, String s) {
        SQLiteDatabase database = this.getWritableDatabase();
        String[] args = {Long.toString(l)};
        ContentValues contentValues = new ContentValues();
        contentValues.put(updateIdColumn, l);
        contentValues.put(updateMsgColumn, s);
        // Rewrites both columns of every matching row; when nothing matches, nothing changes and
        // no row is added.
        database.update(tableName, contentValues, "updateid = ?", args);
    }
}

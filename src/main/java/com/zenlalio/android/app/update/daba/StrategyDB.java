/*
 * SQLite helper that holds strategy entries as type and content text pairs in strate_table. Rows
 * are looked up, rewritten and deleted by type. insertStrategy never checks for an existing type,
 * so keeping one row per type is up to the caller, for example by calling deleteByType before
 * insertStrategy. A version change drops the table and recreates it empty.
 */
package com.zenlalio.android.app.update.daba;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlalio.android.app.update.util.ConfigUtil;

public class StrategyDB extends SQLiteOpenHelper
{
    private static final String tableName = "strate_table";
    public static final String defaultKey = "";
    public static final String typeColumn = "type";
    public static final String contentColumn = "content";

    public StrategyDB(final Context context) {
        super(context, ConfigUtil.getDbName(StrategyDB.defaultKey), null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        // sid is the autoincrement key; type is declared with a limit of 50 characters and content
        // with 2048, though SQLite does not enforce declared lengths.
        sqLiteDatabase.execSQL("CREATE TABLE strate_table (sid INTEGER primary key autoincrement, type varchar(50), content varchar(2048));");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS strate_table");
        this.onCreate(sqLiteDatabase);
    }

    public Cursor queryByType(final String s) {
        // Returns a cursor not yet moved to any row, possibly empty; the caller moves it and must
        // close it.
        return this.getReadableDatabase().query(tableName, null, "type=?", new String[] { s }, null, null, null);
    }

    public Cursor queryAll() {
        return this.getReadableDatabase().query(tableName, null, null, null, null, null, null);
    }

    public long insertStrategy(final String s, final String s2) {
        final SQLiteDatabase writableDatabase = this.getWritableDatabase();
        final ContentValues contentValues = new ContentValues();
        contentValues.put("type", s);
        contentValues.put("content", s2);
        // Returns the new row id, or -1 on failure.
        return writableDatabase.insert(tableName, null, contentValues);
    }

    public void deleteByType(final String s) {
        this.getWritableDatabase().delete(tableName, "type = ?", new String[] { s });
    }

    public void updateStrategy(final String s, final String s2) {
        final SQLiteDatabase writableDatabase = this.getWritableDatabase();
        final String[] array = { s };
        final ContentValues contentValues = new ContentValues();
        contentValues.put("type", s);
        contentValues.put("content", s2);
        // Every row of that type gets the new content; when none exists, nothing is inserted.
        writableDatabase.update(tableName, contentValues, "type = ?", array);
    }
}

package com.zendalia.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendalia.data.content.raw.stats.StatsData;

/**
 * SQLite store of the last seen content counts per package.
 */
public class StatsDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "hj_res_stats.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "res_stats";

    private static StatsDatabase instance;

    private StatsDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized StatsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new StatsDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (package TEXT PRIMARY KEY, entertainment_cnt INTEGER,"
                + " strategy_cnt INTEGER, judgement_cnt INTEGER, video_cnt INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized boolean exists(String packageName) {
        Cursor c = getReadableDatabase().rawQuery(
                "SELECT 1 FROM " + TABLE + " WHERE package = ?", new String[]{packageName});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /** The stored counts of the package, or null when it has no row. */
    public synchronized StatsData query(String packageName) {
        Cursor c = getReadableDatabase().rawQuery("SELECT entertainment_cnt, strategy_cnt, judgement_cnt,"
                + " video_cnt FROM " + TABLE + " WHERE package = ?", new String[]{packageName});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            return new StatsData(packageName, c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3));
        } finally {
            c.close();
        }
    }

    public synchronized void insert(StatsData data) {
        getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(data),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void update(StatsData data) {
        getWritableDatabase().update(TABLE, toValues(data), "package = ?",
                new String[]{data.packageName});
    }

    private static ContentValues toValues(StatsData data) {
        ContentValues values = new ContentValues();
        values.put("package", data.packageName);
        values.put("entertainment_cnt", data.entertainmentCount);
        values.put("strategy_cnt", data.strategyCount);
        values.put("judgement_cnt", data.judgementCount);
        values.put("video_cnt", data.videoCount);
        return values;
    }
}

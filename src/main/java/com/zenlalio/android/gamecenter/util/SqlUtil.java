package com.zenlalio.android.gamecenter.util;

import android.database.sqlite.SQLiteDatabase;

/**
 * Builds SQL pieces whose values are bound as parameters.
 */
public class SqlUtil {

    /** "column=?" */
    public static String selection(String column) {
        return column + "=?";
    }

    /** "a=? OR b=? ...": a row matches when any of the columns equals its argument. */
    public static String joinSelections(String[] columns) {
        StringBuilder sb = new StringBuilder();
        for (String column : columns) {
            if (sb.length() > 0) {
                sb.append(" OR ");
            }
            sb.append(selection(column));
        }
        return sb.toString();
    }

    /** Creates the table from its column definitions unless it exists. */
    public static void createTable(SQLiteDatabase db, String table, String columns) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
    }
}

/*
 * Stores one UpdateConfig as JSON in StrategyDB under the type key "UpdateConfig", its simple
 * class name, and reads it back; saving deletes that type first so a single copy is kept.
 */
package com.zenlalio.android.app.update.daba;

import android.database.Cursor;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.model2.UpdateConfig;

public class StrategyStore {
	public static boolean saveStrategy(StrategyDB db, UpdateConfig config) {
		Gson g = new Gson();
		String type = UpdateConfig.class.getSimpleName();
		String content = g.toJson(config);
		db.deleteByType(type);
		db.insertStrategy(type, content);
		return true;
	}
	
	public static UpdateConfig loadStrategy(StrategyDB db) {
		String type = UpdateConfig.class.getSimpleName();
		Gson g = new Gson();
		UpdateConfig config = null;
		Cursor cursor = db.queryByType(type);
		// Only the first matching row is read; with no row the method returns null.
		if (cursor.moveToNext()) {
			String content = cursor.getString(cursor.getColumnIndex("content"));
			config = g.fromJson(content, UpdateConfig.class);
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return config;
	}
}

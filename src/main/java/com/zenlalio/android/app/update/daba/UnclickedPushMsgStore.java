/*
 * Saves update settings as JSON rows in UnclickedPushMsgDB keyed by their create time, replacing
 * any row with the same time, and loads every row back into a Vector.
 */
package com.zenlalio.android.app.update.daba;

import android.database.Cursor;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.model2.UpdateSettings;

import java.util.Iterator;
import java.util.Vector;

public class UnclickedPushMsgStore {
	public static boolean saveUnclickedPushMsgs(UnclickedPushMsgDB db, Vector<UpdateSettings> settings) {
		Iterator<UpdateSettings> iter = settings.iterator();
		Gson g = new Gson();
		while (iter.hasNext()) {
			UpdateSettings setting = iter.next();
			// Settings marked for background download are skipped, so only those that are not are
			// stored.
			if (setting.shouldDownloadInBackground()) {	
				continue;
			}
			
			String buf = g.toJson(setting);
			db.deleteMsg(setting.getCreateTime());
			db.insertMsg(setting.getCreateTime(), buf);
		}
		
		return true;
	}
	
	/**
	 * Returns an empty Vector when the table has no rows.
	 */
	public static Vector<UpdateSettings> loadUnclickedPushMsgs(UnclickedPushMsgDB db) {
		Vector<UpdateSettings> v = new Vector<UpdateSettings>();
		Gson g = new Gson();
		Cursor cursor = db.queryAll();
		while (cursor.moveToNext()) {
			Long id = cursor.getLong(cursor.getColumnIndex("updateid"));
			String msg = cursor.getString(cursor.getColumnIndex("updatemsg"));
			UpdateSettings us = g.fromJson(msg, UpdateSettings.class);
			v.add(us);
		}
		
		cursor.close();
		return v;
	}
	
	public static void deleteUnclickedPushMsg(UnclickedPushMsgDB db, UpdateSettings settings) {
		db.deleteMsg(settings.getCreateTime());
	}
}

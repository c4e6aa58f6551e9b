/*
 * Persists update results as Gson JSON rows in ReportMsgDB, keyed by each result's message string,
 * and reads them all back into a Vector. Saving deletes any row with that message before
 * inserting, so re-saving a result replaces its entry; loading walks every row from queryAll and
 * deserializes its rptmsg column.
 */
package com.zenlalio.android.app.update.daba;

import android.database.Cursor;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.queue.ReadOnlyIterator;
import com.zenlalio.android.app.update.model2.UpdateResult;

import java.util.Vector;

public class ReportMsgStore {
	public static boolean saveReportMsgs(ReportMsgDB db, Vector<UpdateResult> msgs) {
		ReadOnlyIterator<UpdateResult> roiter;
		// Only the creation of the iterator holds the vector's lock; the loop below runs after
		// that lock is released.
		synchronized (msgs) {
			roiter = new ReadOnlyIterator<UpdateResult>(msgs.iterator());
		}
		
		Gson g = new Gson();
		while (roiter.hasNext()) {
			UpdateResult msg = roiter.next();
			String buf = g.toJson(msg);
			db.deleteReport(msg.getMessage());
			db.insertReport(msg.getMessage(), buf);
		}
		
		return true;
	}
	
	public static boolean saveReportMsg(ReportMsgDB db, UpdateResult msg) {
		Gson g = new Gson();
		String buf = g.toJson(msg);
		db.deleteReport(msg.getMessage());
		db.insertReport(msg.getMessage(), buf);
		return true;
	}
	
	/**
	 * Returns an empty Vector when the table has no rows.
	 */
	public static Vector<UpdateResult> loadReportMsgs(ReportMsgDB db) {
		Vector<UpdateResult> v = new Vector<UpdateResult>();
		Gson g = new Gson();
		Cursor cursor = db.queryAll();
		while (cursor.moveToNext()) {
			Long id = cursor.getLong(cursor.getColumnIndex("rptid"));
			String msg = cursor.getString(cursor.getColumnIndex("rptmsg"));
			UpdateResult ur = g.fromJson(msg, UpdateResult.class);
			v.add(ur);
		}
		if (cursor != null) {
			cursor.close();
		}
		
		return v;
	}
	
	public static void deleteReportMsg(ReportMsgDB db, UpdateResult msg) {
		db.deleteReport(msg.getMessage());
	}
}

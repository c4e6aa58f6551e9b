/*
 * Moves update settings between memory and PushMsgDB as Gson JSON, keyed by each entry's create
 * time. saveMsgs stores only the entries that are not set to download in the background, replacing
 * any earlier row with the same key. loadMsgs rebuilds every stored row into an UpdateSettings, in
 * table order.
 */
package com.zenlalio.android.app.update.daba;

import android.database.Cursor;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.model2.UpdateSettings;

import java.util.Iterator;
import java.util.Vector;

public class PushMsgStore {
    public static boolean saveMsgs(PushMsgDB dbHelper ,Vector<UpdateSettings> pushMsgs) {
        Iterator<UpdateSettings> iter = pushMsgs.iterator();
        Gson gson = new Gson();

        while (iter.hasNext()) {
            UpdateSettings entry = iter.next();

            if(!entry.shouldDownloadInBackground()){
                String jstr = gson.toJson(entry);

                // Replace any stored message with the same id.
                dbHelper.deleteMsg(entry.getCreateTime());
                dbHelper.insertMsg(entry.getCreateTime(), jstr);
            }
        }
        // Always true; the outcome of the database calls is not checked.
        return true;
    }

    public static Vector<UpdateSettings> loadMsgs(PushMsgDB dbHelper) {
        Vector<UpdateSettings> pushMsgs = new Vector<UpdateSettings>();
        Gson gson = new Gson();

        Cursor cursor = dbHelper.queryAll();
        while (cursor.moveToNext()) {
            long updateId = cursor.getLong(cursor.getColumnIndex(PushMsgDB.updateIdColumn));
            String updateMsg = cursor.getString(cursor.getColumnIndex(PushMsgDB.updateMsgColumn));

            // A row with unparsable JSON makes Gson throw, which aborts the whole load.
            UpdateSettings dd = gson.fromJson(updateMsg, UpdateSettings.class);

            pushMsgs.add(dd);
        }
        if (cursor != null) {
            cursor.close();
        }
        return pushMsgs;
    }

    public static void deleteMsg(PushMsgDB dbHelper, UpdateSettings dd){
        dbHelper.deleteMsg(dd.getCreateTime());
    }
}

/*
 * Keeps a short search history as one JSON array string under key "history" in a private
 * SharedPreferences file. Every change loads and sorts the whole list, edits it and writes the
 * whole array back with commit. getHistoryCursor exposes the list as a MatrixCursor with a
 * trailing clear-history row.
 */
package com.zenlalio.android.gamecenter.bll;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.TextUtils;

import com.zenlalio.android.gamecenter.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class HistoryDao {
    private static final String HISTORY_KEY = "history";
    private static final String[] columns = new String[]{"_id", "date", "keyword", "iconurl"};
    private Context context;
    SharedPreferences.Editor editor = null;
    /**
     * Public, static and mutable, so changing it affects every instance.
     */
    public static int maxHistorySize = 10;
    private SharedPreferences prefs = null;

    public HistoryDao(Context context) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("history", 0);
        this.editor = this.prefs.edit();
    }

    private List<HistoryItem> loadHistory() {
        String jsonHistory = this.prefs.getString("history", "");
        List<HistoryItem> list = new ArrayList();
        // A missing or empty stored value yields an empty list.
        if (!TextUtils.isEmpty(jsonHistory)) {
            // A parse error keeps the items parsed before it and drops the rest.
            try {
                JSONArray array = new JSONArray(jsonHistory);
                int i = 0;
                while (i < array.length()) {
                    list.add(HistoryItem.fromJson(this.context, String.valueOf(array.get(i))));
                    i++;
                }
            } catch (Exception e) {
            }
        }
        // Sorted by HistoryItem's natural ordering, so positions, including the one addHistory
        // trims, depend on its compareTo.
        Collections.sort(list);
        return list;
    }

    private void saveHistory(List<HistoryItem> list) {
        String str = "";
        // A null or empty list is stored as an empty string, which loadHistory reads back as an
        // empty list; clear relies on this.
        if (list != null && list.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (HistoryItem item : list) {
                jsonArray.put(item.toJson());
            }
            str = String.valueOf(jsonArray);
        }
        this.editor.putString("history", String.valueOf(str));
        // commit writes synchronously, so the caller blocks until the value is saved.
        this.editor.commit();
    }

    public void addHistory(HistoryItem item) {
        // Items with blank text are ignored and nothing is written.
        if (!TextUtils.isEmpty(item.text)) {
            List<HistoryItem> list = loadHistory();
            HistoryItem toRemoveItem = null;
            // Matching ignores case; if several entries match, only the last one found is removed.
            for (HistoryItem o : list) {
                if (item.text.equalsIgnoreCase(o.text)) {
                    toRemoveItem = o;
                }
            }
            if (toRemoveItem != null) {
                list.remove(toRemoveItem);
            }
            // The trim happens before the add: with 11 stored items and no duplicate, 11 > 10
            // drops the last sorted entry, leaving 10, and the add brings it to 11, so the stored
            // list can hold maxHistorySize + 1 items.
            if (list.size() > maxHistorySize) {
                list.remove(list.size() - 1);
            }
            list.add(item);
            saveHistory(list);
        }
    }

    public void removeHistory(HistoryItem item) {
        List<HistoryItem> list = loadHistory();
        // Removal uses HistoryItem's equals; with no match, the sorted list is written back
        // unchanged.
        list.remove(item);
        saveHistory(list);
    }

    public void clear() {
        saveHistory(null);
    }

    public Cursor getHistoryCursor() {
        MatrixCursor cursor = new MatrixCursor(columns);
        List<HistoryItem> list = loadHistory();
        if (list != null) {
            for (HistoryItem item : list) {
                // _id is always 0 and iconurl is always empty; only date and keyword vary.
                cursor.addRow(new Object[]{Integer.valueOf(0), Long.valueOf(item.date), item.text, ""});
            }
            if (list.size() > 0) {
                // The extra row holds the clear-history string with date -1 and is added only when
                // there is at least one item.
                cursor.addRow(new Object[]{Integer.valueOf(0), Integer.valueOf(-1), this.context.getString(R.string.clear_history_record), ""});
            }
        }
        return cursor;
    }
}

/*
 * Compares freshly fetched content counts for a package with the counts stored in StatsDatabase
 * and returns the change per category. The shared instance keeps the context of the first caller,
 * and every merge reads and writes the database through it. A package seen for the first time is
 * inserted as is. A known package gets per-category differences, and its stored row is rewritten
 * only when at least one count went up.
 */
package com.zendalia.data.content.raw.stats;

import android.content.Context;

import com.zendalia.data.database.StatsDatabase;

public class StatsManager {

    /**
     * Created lazily by the first getInstance call and reused afterwards.
     */
    private static StatsManager instance;

    private Context context;

    private StatsManager(Context context) {
        this.context = context;
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static StatsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatsManager(context);
        }
        return instance;
    }

    public StatsData mergeStats(StatsData newData) {
        StatsData oldData;
        // Starts as a copy of the new counts, so the returned object carries current totals
        // whether or not a row exists.
        StatsData resultData = new StatsData(newData.packageName,
                newData.entertainmentCount, newData.strategyCount,
                newData.judgementCount, newData.videoCount);
        StatsDatabase db = StatsDatabase.getInstance(context);
        if (db.exists(newData.packageName)) {
            oldData = db.query(newData.packageName);
            resultData.packageName = newData.packageName;
            resultData.entertainmentDiff = newData.entertainmentCount
                    - oldData.entertainmentCount;
            resultData.strategyDiff = newData.strategyCount
                    - oldData.strategyCount;
            resultData.judgementDiff = newData.judgementCount
                    - oldData.judgementCount;
            resultData.videoDiff = newData.videoCount - oldData.videoCount;
            // A row is rewritten only when at least one category grew. Example: stored video 5 and
            // new video 8 give videoDiff 3, so the row is updated. If every diff is zero or
            // negative, the database keeps the old counts, but the diffs are still returned.
            if (resultData.entertainmentDiff > 0
                    || resultData.strategyDiff > 0
                    || resultData.judgementDiff > 0 || resultData.videoDiff > 0) {
                db.update(resultData);
            }
        } else {
            db.insert(newData);
            // For a new package the caller gets newData itself, with its diff fields as they came
            // in.
            resultData = newData;
        }
        return resultData;
    }
}

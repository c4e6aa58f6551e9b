/*
 * Keeps a per-message tally of received updates in PushMsgExceptionDB and reports the repeated
 * ones. recordExceptions upserts one row per create-time id, counting receipts and appending each
 * receipt time. Rows with a count of at least 2 and report 0 are the ones reportFailures collects
 * into a JSON list for ErrorCodes.reportResult. countReported flags those same rows with report 1,
 * and clearReported deletes rows with that flag. purgeOldExceptions and loadExceptions scan every
 * row; purgeOldExceptions drops entries whose first receipt lies a week away from now.
 */
package com.zenlalio.android.app.update.daba;

import android.database.Cursor;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.model2.DownloadInfo;
import com.zenlalio.android.app.update.model2.UpdateSettings;
import com.zenlalio.android.app.update.model2.UpdateTimes;
import com.zenlalio.android.app.update.result.ErrorCodes;
import com.zenlalio.android.app.update.result.UpdateState;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Vector;

public class ExceptionMsgStore
{
    /**
     * The same pattern is written out literally in recordExceptions and purgeOldExceptions; both
     * must stay in step so that stored times parse back.
     */
    private static final String dateFormatPattern = "yyyy-MM-dd kk:mm:ss";

    public static boolean recordExceptions(final PushMsgExceptionDB pushMsgExceptionDB, final Vector<UpdateSettings> vector) {
        boolean b = false;

        // Null or empty input writes nothing and returns false; any non-empty vector returns true,
        // whatever the database calls do.
        if (vector == null || vector.size() == 0) {
            b = false;
        } else {
            b = true;
            final Iterator<UpdateSettings> iterator = vector.iterator();
            while (iterator.hasNext()) {
                final UpdateSettings updateSettings = iterator.next();
                final Long createTime = updateSettings.getCreateTime();
                final String string = DateFormat.format("yyyy-MM-dd kk:mm:ss", System.currentTimeMillis()).toString();
                // getException always returns an object, and its task id is set only when a row
                // with this id exists, which the check below relies on.
                final DownloadInfo exception = pushMsgExceptionDB.getException(createTime);

                // Existing entry: bump the count and append the receive time.
                if (exception != null && exception.getTaskId() != null && exception.getTaskId() > 0L) {
                    // Example: a row with count 2 and time list "A;B" becomes count 3 with
                    // "A;B;C". The report flag is carried over unchanged, so a row that is already
                    // reported stays reported.
                    final int i = exception.getChunkCount() + 1;
                    final String string2 = exception.getPath() + ";" + string;
                    final int progress = exception.getProgress();
                    pushMsgExceptionDB.updateException(createTime, i, string2, progress);
                } else {
                    // First receipt: count 1, report 0, and the time list holds just this
                    // timestamp.
                    pushMsgExceptionDB.insertException(createTime, 1, string, 0);
                }
            }
        }
        return b;
    }

    public static Vector<DownloadInfo> loadExceptions(final PushMsgExceptionDB pushMsgExceptionDB) {
        final Vector<DownloadInfo> vector = new Vector<DownloadInfo>();

        final Cursor queryAll = pushMsgExceptionDB.queryAll();
        // Any exception stops the scan, and the entries read so far are returned.
        try {
            while (queryAll.moveToNext()) {
                // Columns map onto DownloadInfo fields: updateid to task id, received_time to
                // path, count to chunk count, report to progress.
                final long long1 = queryAll.getLong(queryAll.getColumnIndex("updateid"));
                final String string = queryAll.getString(queryAll.getColumnIndex("received_time"));
                final int int1 = queryAll.getInt(queryAll.getColumnIndex("count"));
                final int int2 = queryAll.getInt(queryAll.getColumnIndex("report"));
                final DownloadInfo info = new DownloadInfo();
                info.setTaskId(long1);
                info.setPath(string);
                info.setChunkCount(int1);
                info.setProgress(int2);
                vector.add(info);
            }
            if (queryAll != null) {
                queryAll.close();
            }
        }
        catch (Exception ex) {}
        return vector;
    }

    public static void deleteException(final PushMsgExceptionDB pushMsgExceptionDB, final DownloadInfo downloadInfo) {
        pushMsgExceptionDB.deleteByUpdateId(downloadInfo.getTaskId());
    }

    public static void reportFailures(final PushMsgExceptionDB pushMsgExceptionDB, final UpdateSettings updateSettings) {
        // Any exception is swallowed and the method simply returns.
        try {
            // findPendingReports returns null or a cursor already on its first row, so the
            // moveToFirst below only re-checks that position.
            final Cursor pendingReports = pushMsgExceptionDB.findPendingReports();
            final UpdateState updateState = new UpdateState();
            // With no pending rows, a result with code 1 and path "SUCCESS" is reported; otherwise
            // code 0 and path "FAIL" carry the JSON list as the description.
            if (pendingReports == null || pendingReports.getCount() <= 0 || !pendingReports.moveToFirst()) {
                updateState.setEnabled(false);
                updateState.setCode(1);
                updateState.setTitle(ErrorCodes.codeMapper.toTitle(updateState.getCode()));
                updateState.setPath("SUCCESS");
                ErrorCodes.reportResult(updateSettings, updateState);
            }
            else {
                final Vector<UpdateTimes> exceptionList = new Vector<UpdateTimes>();
                do {
                    final long long1 = pendingReports.getLong(pendingReports.getColumnIndex("updateid"));
                    pendingReports.getString(pendingReports.getColumnIndex("received_time"));
                    final int int1 = pendingReports.getInt(pendingReports.getColumnIndex("count"));
                    pendingReports.getInt(pendingReports.getColumnIndex("report"));
                    final UpdateTimes updateTimes = new UpdateTimes();
                    // Each list entry holds the message id as start time and the receive count as
                    // a decimal remark; for example, id 42 seen 3 times gives startTime 42 and
                    // remark "3".
                    updateTimes.setStartTime(long1);
                    updateTimes.setRemark(Integer.toString(int1));
                    exceptionList.add(updateTimes);
                } while (pendingReports.moveToNext());
                pendingReports.close();
                final String b = new Gson().toJson(exceptionList);
                if (UpdateConstants.sDebugMode) {
                    updateSettings.setPatchMd5("true");
                }
                updateState.setEnabled(true);
                updateState.setCode(0);
                updateState.setTitle(ErrorCodes.codeMapper.toTitle(updateState.getCode()));
                updateState.setDescription(b);
                updateState.setPath("FAIL");
                ErrorCodes.reportResult(updateSettings, updateState);
            }
        }
        catch (Exception ex) {}
    }

    public static void clearReported(final PushMsgExceptionDB pushMsgExceptionDB) {
        try {
            // Deletes rows whose report flag is 1, which are the ones countReported marks.
            final String[] whereArgs = { 1 + "" };
            pushMsgExceptionDB.deleteWhere("report=?", whereArgs);
        }
        catch (Exception ex) {}
    }

    public static int countReported(final PushMsgExceptionDB pushMsgExceptionDB) {
        // Returns the number of rows markExpiredReported changed, after it has flagged them.
        return pushMsgExceptionDB.markExpiredReported();
    }

    public static void purgeOldExceptions(final PushMsgExceptionDB database) {
        try {
            int purged = 0;
            Cursor cursor = database.queryAll();
            try {
                // A parse or read failure on any row ends the whole purge, and later rows are left
                // untouched.
                while (cursor.moveToNext()) {
                    final long long1 = cursor.getLong(cursor.getColumnIndex("updateid"));
                    final String string = cursor.getString(cursor.getColumnIndex("received_time"));
                    // received_time may hold several times joined by ';'. DateFormat.parse(String)
                    // accepts a parsable prefix, so only the first receipt time counts toward age.
                    final long time = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(string).getTime();
                    // Entries older than seven days are removed.
                    if (Math.abs(System.currentTimeMillis() - time) >= 604800000L) {
                        // The threshold is 7 × 24 × 3600 × 1000 ms, and because the difference is
                        // absolute, a time more than that far in the future also qualifies.
                        database.deleteByUpdateId(Long.valueOf(long1));
                        purged++;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        catch (Exception e2) {}
    }
}

/*
 * Compares a server-supplied app list with the apps installed on the device and records each newer
 * version in the provider table at IgnoredPkgColumns.CONTENT_URI, counting them in the shared
 * static ActivityMain.updateCounter. The HTTP response text is parsed into AppInfo objects,
 * written to a cache file, de-duplicated by the activity and then checked package by package on a
 * worker thread. When that work ends, the UI thread pushes the counter to the action bar and the
 * launcher badge and may post an update notification. The counter is only ever increased here, so
 * its value after a run includes whatever it held beforehand.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;

import com.zenlalio.android.gamecenter.MarketApplication;
import com.zenlalio.android.gamecenter.cache.CacheFileManager;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.NotificationHelper;
import com.zenlalio.android.gamecenter.provider.IgnoredPkgsContract.IgnoredPkgColumns;
import com.zenlalio.android.gamecenter.util.LogUtil;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.android.gamecenter.util.Util;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.util.ArrayList;

/**
 * Each instance carries one response; an AsyncTask can be executed only once, so a new task is
 * needed per response.
 */
class AppUpdateTask extends AsyncTask<Void, Void, Void> {
    final ActivityMain activity;
    /**
     * Its result field is cast to String and read as the XML app list, both for parsing and for
     * the cache file.
     */
    final HttpManager.HttpRequest response;

    AppUpdateTask(final ActivityMain theActivity, final HttpManager.HttpRequest theResponse) {
        activity = theActivity;
        response = theResponse;
    }

    /**
     * Runs applyUpdates on the worker thread; the Void result is always null.
     */
    @Override
    protected Void doInBackground(Void... unused) {
        applyUpdates(unused);
        return null;
    }

    /**
     * Runs on the UI thread after doInBackground returns, so the counter it reads already holds
     * this run's increments.
     */
    @Override
    protected void onPostExecute(Void result) {
        notifyUpdateResult(result);
    }

    /**
     * For every listed app that is installed, not a system app and older than the listed version,
     * this either refreshes its stored row, counts an already stored row, or inserts a new row,
     * adding to the counter in each counted case.
     */
    protected Void applyUpdates(Void... unused) {
        final ArrayList<AppInfo> apps = XmlParser.parseAppList(
                (String) response.result, activity);
        // The full raw response is cached, not the de-duplicated list, so the file holds the
        // server text unchanged.
        CacheFileManager.getInstance().writeFileAsync(
                "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_update_list",
                (String) response.result);
        // A null result ends the pass inside the try below, after the cursor is opened, so the
        // finally block still closes it.
        ArrayList<AppInfo> updateList = activity.removeDuplicateApps(apps);

        // All rows are fetched once, before the loop, and the same cursor is rewound for each
        // asset.
        Cursor ignoredPkgs = activity.getContentResolver().query(
                IgnoredPkgColumns.CONTENT_URI, ActivityMain.APP_PROJECTION, null, null,
                null);
        System.out.print("ignored count" + ignoredPkgs.getCount());
        LogUtil.info("GameCenter db", "ignored count" + ignoredPkgs.getCount());
        // Any exception from here on, such as a non-numeric version_code or _id, stops the
        // remaining assets but keeps the rows already written.
        try {
            if (updateList == null) {
                return null;
            }

            for (AppInfo asset : updateList) {
                final PackageInfo pi = Util.getPackageInfoOrNull(
                        activity.packageManager, asset.packageName);

                // Listed apps that are not installed are skipped, since only an installed app can
                // have an update.
                if (pi == null || pi.applicationInfo == null) {
                    continue;
                }

                // System apps are never stored or counted, even when the server lists a newer
                // version.
                if (Util.isSystemApp(pi.applicationInfo)) {
                    continue;
                }
                LogUtil.d("CP_GameCenter", "asset.pkgName: " + asset.packageName
                        + " asset.versionCode: " + asset.versionCode + "packageInfo.versionCode: "
                        + pi.versionCode);

                // Only a strictly greater listed versionCode counts: listed 12 against installed
                // 10 goes on, 10 against 10 does not.
                if (asset.versionCode > pi.versionCode) {
                    boolean isExist = false;
                    // An empty table skips the scan, leaving isExist false so the asset is
                    // inserted below.
                    if (ignoredPkgs.moveToFirst()) {
                        int idIndex = ignoredPkgs.getColumnIndex(BaseColumns._ID);
                        int pkgnameIndex = ignoredPkgs
                                .getColumnIndex("pkgname");
                        int iversionCode = ignoredPkgs.getColumnIndex("version_code");

                        int flgindex = ignoredPkgs.getColumnIndex("flg");
                        LogUtil.info("CP_GameCenter", "asset.pkgName: " + asset.packageName
                                + " asset.versionCode: " + asset.versionCode + "iversion: "
                                + iversionCode);
                        // Every row is visited with no break, so two rows with the same pkgname
                        // would each be processed and each could add to the counter.
                        do {
                            String id = ignoredPkgs.getString(idIndex);
                            String pkgName = ignoredPkgs.getString(pkgnameIndex);
                            String versionCode = ignoredPkgs.getString(iversionCode);
                            String flg = ignoredPkgs.getString(flgindex);
                            if (pkgName.equals(asset.packageName)) {
                                isExist = true;
                                // Worked case: installed 10, listed 12, a stored row at 11 is
                                // rewritten to 12 and counts one update; a stored row already at
                                // 12 falls to the flg check instead.
                                if (Long.parseLong(versionCode) < asset.versionCode) {
                                    // Every stored column is overwritten from the listed asset and
                                    // flg is reset to false.
                                    ContentValues values = new ContentValues();
                                    values.put("apkid", asset.id);
                                    values.put("apkname", asset.name);
                                    values.put("lastmodifiedtime", asset.lastModifiedTime);
                                    values.put("pkgname", asset.packageName);

                                    StringBuffer tmpPermission = new StringBuffer();
                                    // Permissions are joined with commas and the last comma is
                                    // removed: ["a","b"] gives "a,b". An empty list gives an empty
                                    // value.
                                    if (asset.permissions != null) {

                                        for (String str : asset.permissions) {
                                            tmpPermission.append(str + ",");
                                        }
                                        int len = tmpPermission.length();
                                        if (len > 0) {
                                            tmpPermission = tmpPermission.deleteCharAt(len - 1);
                                        }
                                    }

                                    values.put("permission", tmpPermission.toString());
                                    values.put("pubkey_hash", asset.pubkeyHash);

                                    values.put("rating", asset.rating);
                                    values.put("rating_count", asset.ratingCount);
                                    values.put("size", asset.size);
                                    values.put("version_code", asset.versionCode);
                                    values.put("version_name", asset.versionName);
                                    values.put("apk_url", asset.apkUrl);
                                    values.put("flg", false);

                                    // The row's own _id selects the single row to update.
                                    Uri uri = ContentUris.withAppendedId(
                                            IgnoredPkgColumns.CONTENT_URI, Long.parseLong(id));
                                    activity.getContentResolver().update(uri, values, null,
                                            null);
                                    ActivityMain.updateCounter++;
                                    System.out.print("pkgName:" + pkgName + " count:"
                                            + ActivityMain.updateCounter);
                                } else if (flg.equals("0")) {
                                    System.out.print("name:" + pkgName + " flg = 0");
                                    LogUtil.info("GameCenter db", "name:" + pkgName + " flg = 0");
                                    ActivityMain.updateCounter++;
                                }
                            }
                        } while (ignoredPkgs.moveToNext());
                    }

                    // No stored row for this package: a new row with the same columns is inserted
                    // and counted.
                    if (!isExist) {
                        ContentValues newValues = new ContentValues();
                        newValues.put("apkid", asset.id);
                        newValues.put("apkname", asset.name);
                        newValues.put("lastmodifiedtime", asset.lastModifiedTime);
                        newValues.put("pkgname", asset.packageName);

                        // Joined the same way as in the update branch.
                        StringBuffer tmpPermission = new StringBuffer();
                        if (asset.permissions != null) {
                            for (String str : asset.permissions) {
                                tmpPermission.append(str + ",");
                            }
                            int len = tmpPermission.length();
                            if (len > 0) {
                                tmpPermission = tmpPermission.deleteCharAt(len - 1);
                            }
                        }
                        newValues.put("permission", tmpPermission.toString());
                        newValues.put("pubkey_hash", asset.pubkeyHash);

                        newValues.put("rating", asset.rating);
                        newValues.put("rating_count", asset.ratingCount);
                        newValues.put("size", asset.size);
                        newValues.put("version_code", asset.versionCode);
                        newValues.put("version_name", asset.versionName);
                        newValues.put("apk_url", asset.apkUrl);
                        newValues.put("flg", false);

                        // A NullPointerException from insert is only logged, and the counter is
                        // still incremented after it.
                        try {
                            activity.getContentResolver().insert(IgnoredPkgColumns.CONTENT_URI,
                                    newValues);
                        } catch (NullPointerException ex) {
                            LogUtil.e("ActivityMain", "db insert error");
                        }
                        ActivityMain.updateCounter++;
                    }
                }
            }
        } catch (Exception ee) {
            // Errors are only printed; onPostExecute still runs and reports whatever count was
            // reached.
            ee.printStackTrace();
        } finally {
            // Runs on every exit path, including the early return for a null list.
            if (ignoredPkgs != null) {
                ignoredPkgs.close();
            }
        }

        return null;
    }

    /**
     * A counter below 1 is shown as 0 on both the action bar and the badge, so a negative value
     * never reaches them.
     */
    protected void notifyUpdateResult(Void result) {
        if (ActivityMain.updateCounter > 0) {
            activity.actionBarManager.setUpdateCount(ActivityMain.updateCounter);
            MarketApplication.sendBadgeBroadcast(activity, ActivityMain.updateCounter);
        } else {
            activity.actionBarManager.setUpdateCount(0);
            MarketApplication.sendBadgeBroadcast(activity, 0);
        }
        Boolean isNotificationOpen = (Boolean) PreferenceManager
                .getDefaultSharedPreferences(activity).getBoolean("ignore_update_notification",
                        true);
        // The ignore_app_update_notification preference decides whether to notify, and counts as
        // true when unset.
        boolean mustDisplay = (Boolean)PreferenceUtil.getBoolean(activity, 
                "ignore_app_update_notification", true);
        // showUpdateNotification is called with the raw counter whatever its value, including 0.
        if (mustDisplay) {
            NotificationHelper.getInstance(activity).showUpdateNotification(
                    ActivityMain.updateCounter);
        }
    }
}

package com.zenlalio.android.gamecenter.service;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.zenlalio.android.gamecenter.MarketApplication;
import com.zenlalio.android.gamecenter.bll.NetworkChecker;
import com.zenlalio.android.gamecenter.cache.FileWriter2;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.NotificationHelper;
import com.zenlalio.android.gamecenter.provider.IgnoredPkgsContract.IgnoredPkgColumns;
import com.zenlalio.android.gamecenter.util.NetworkUtil;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.util.ArrayList;

/**
 * The reply to the update check (request 100). In the background the list is cached for the
 * forced updates and each installed, non-system app with a newer version is recorded in the
 * ignored-packages table; the pending (not ignored) ones are counted. Then the time of the check
 * is saved, the badge and the update notification show the count and, on Wi-Fi with automatic
 * app updates on, the forced download of the first update starts.
 */
class UpdateListTask extends AsyncTask<Void, Void, Integer> {
    final GameCenterService service;
    final HttpManager.HttpRequest request;

    UpdateListTask(GameCenterService service, HttpManager.HttpRequest request) {
        this.service = service;
        this.request = request;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        String result = (String) request.result;
        FileWriter2.write(
                "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_update_list",
                result);
        ArrayList<AppInfo> updates = service.removeDuplicateApps(
                XmlParser.parseAppList(result, service));
        int pending = 0;
        if (updates == null) {
            return pending;
        }
        ContentResolver cr = service.getContentResolver();
        for (AppInfo app : updates) {
            PackageInfo pi = PackageUtils.getPackageInfoOrNull(service.getPackageManager(),
                    app.packageName);
            if (pi == null || pi.applicationInfo == null
                    || PackageUtils.isSystemApp(pi.applicationInfo)
                    || app.versionCode <= pi.versionCode) {
                continue;
            }
            Cursor c = null;
            try {
                c = cr.query(IgnoredPkgColumns.CONTENT_URI, GameCenterService.APP_COLUMNS,
                        "pkgname=?", new String[] {app.packageName}, null);
                if (c != null && c.moveToFirst()) {
                    // A stored older version is replaced and no longer ignored; a stored current
                    // one counts while it is not ignored.
                    if (Long.parseLong(c.getString(c.getColumnIndex("version_code")))
                            < app.versionCode) {
                        long id = c.getLong(c.getColumnIndex(BaseColumns._ID));
                        cr.update(ContentUris.withAppendedId(IgnoredPkgColumns.CONTENT_URI, id),
                                toValues(app), null, null);
                        pending++;
                    } else if ("0".equals(c.getString(c.getColumnIndex("flg")))) {
                        pending++;
                    }
                } else {
                    cr.insert(IgnoredPkgColumns.CONTENT_URI, toValues(app));
                    pending++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return pending;
    }

    private static ContentValues toValues(AppInfo app) {
        ContentValues values = new ContentValues();
        values.put("apkid", app.id);
        values.put("apkname", app.name);
        values.put("lastmodifiedtime", app.lastModifiedTime);
        values.put("pkgname", app.packageName);
        values.put("permission",
                app.permissions == null ? "" : TextUtils.join(",", app.permissions));
        values.put("pubkey_hash", app.pubkeyHash);
        values.put("rating", app.rating);
        values.put("rating_count", app.ratingCount);
        values.put("size", app.size);
        values.put("version_code", app.versionCode);
        values.put("version_name", app.versionName);
        values.put("apk_url", app.apkUrl);
        values.put("flg", false);
        return values;
    }

    @Override
    protected void onPostExecute(Integer pending) {
        service.saveUpdateNumber(System.currentTimeMillis());
        service.updateScheduled = false;
        MarketApplication.sendBadgeBroadcast(service, pending);
        if (PreferenceUtil.getBoolean(service, "ignore_app_update_notification", true)) {
            NotificationHelper.getInstance(service).showUpdateNotification(pending);
        }
        if (NetworkUtil.isWifiConnected(service)
                && NetworkChecker.getInstance(service).isAutoUpdateApp()) {
            service.downloadUpdateAt(0);
        }
    }
}

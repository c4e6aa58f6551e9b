/*
 * Static helpers that assemble AppInfo records and package-name sets from the package manager, a
 * downloads.db SQLite file, content-provider queries (IgnoredPkgsContract and DownloadsContract
 * URIs), and a JSON array of package names kept in preferences through NetworkChecker.
 * getInstalledPackageNames merges provider rows with that JSON list, and getInstalledApps keeps
 * only non-system packages in the merged set, taking app_id from a downloaded row whose
 * total_bytes equals the package size. getUpdatableApps turns provider rows into records and adds
 * location and icon for installed packages. reportInstalled finds a download row by package name,
 * then sends an install report and a referer-specific analytics event.
 */
package com.zenlalio.android.gamecenter.bll;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.provider.IgnoredPkgsContract;
import com.zenlalio.android.gamecenter.provider.PackageRecord;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.appdata.AppDataAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

@SuppressWarnings({
        "rawtypes", "unused"
})
public class AppDataStore
{
    // Columns asked of the provider by getInstalledPackageNames, which reads only pkgname from
    // each row.
    private static final String[] PACKAGE_PROJECTION = new String[] {
            "_id", "pkgname"
    };

    // Columns asked of the provider by getUpdatableApps; it finds each column by name, so the
    // order here does not matter.
    private static final String[] APK_PROJECTION = new String[] {
            "_id", "apkid", "apkname", "lastmodifiedtime", "pkgname", "permission", "promotion_agent", "promotion_id", "pubkey_hash", "rating",
            "rating_count", "size", "version_code", "version_name", "apk_url", "flg"
    };

    // Columns asked of the downloads provider by findAssetByNotification, each looked up by name.
    private static final String[] DOWNLOAD_PROJECTION = new String[] {
            "_id", "app_id", "title", "referer", "notificationextras"
    };

    // Builds a record for each user-installed package found in getInstalledPackageNames, then
    // scans every row of the downloaded table for that package and copies app_id from each row
    // whose total_bytes equals the record's size. The scan does not stop at a match, so the last
    // matching row wins: with two rows of 2,048,000 bytes carrying app_id 7 and then 9, an app of
    // that size gets 9. With no match the record keeps the appId that PackageUtils gave it.
    public static ArrayList<AppInfo> getInstalledApps(Context mContext)
    {
        ArrayList<AppInfo> assets = new ArrayList<AppInfo>();
        Context context = mContext;

        ArrayList<ApplicationInfo> appInfos = (ArrayList<ApplicationInfo>)context.getPackageManager().getInstalledApplications(0);

        // The allowed set is built once, before the loop, from the provider rows and the saved
        // names.
        HashSet<String> knownPackages = getInstalledPackageNames(context);

        Log.d("lixiaoming", "context.getFilesDir()=" + context.getDatabasePath("downloads.db"));
        // The database and cursor are opened before the try, and the finally closes both whether
        // the package loop completes or throws.
        SQLiteDatabase sqlite = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("downloads.db"), null);
        Cursor cursor =
                sqlite.query("downloaded", new String[] {
                        "app_id", "title", "total_bytes"
                }, null, null, null, null, null);

        try
        {
        if (appInfos != null)
        {
            for (ApplicationInfo info : appInfos)
            {
                // Ignore system packages.
                if (PackageUtils.isSystemApp(info))
                {
                    continue;

                }

                // Only add if the package has been seen before.
                if (knownPackages.contains(info.packageName))
                {
                    // Created before the cursor scan so its size can be matched against each row's
                    // total_bytes.
                    AppInfo asset = PackageUtils.getAppItemWithLocation(context, info);

                    // Every matching package walks the whole cursor, so the work grows with
                    // packages times downloaded rows.
                    while (cursor.moveToNext())
                    {
                        Log.d("lixiaoming", "cursor.getColumnIndexOrThrow(title)=" + cursor.getColumnIndexOrThrow("title"));
                        Log.d("lixiaoming", String.valueOf(cursor.getString(1)));
                        String title = cursor.getString(1);
                        Log.d("lixiaoming", "asset.size=" + asset.size + ",cursor.get(2) = " + cursor.getInt(2));
                        // Column indexes follow the query's order: 0 is app_id, 1 is title and 2
                        // is total_bytes, so getInt(2) is the download size.
                        if (asset.size == cursor.getInt(2))
                        {
                            Log.d("lixiaoming", "equal");
                            asset.appId = cursor.getInt(cursor.getColumnIndexOrThrow("app_id"));
                            Log.d("lixiaoming", "asset._id=" + asset.appId);
                        }
                        Log.d("lixiaoming", "herereaa");
                    }
                    // Rewind before the first row so the next package scans every row again.
                    cursor.moveToPosition(-1);

                    assets.add(asset);
                }
            }
        }
        }
        finally
        {
            cursor.close();
            sqlite.close();
        }

        return assets;
    }

    // Unlike getInstalledApps, keeps every package the manager reports, system ones included, with
    // no filter by known names and no downloads.db lookup.
    public static ArrayList<AppInfo> loadAllInstalledApps(Context mContext)
    {
        ArrayList<AppInfo> assets = new ArrayList<AppInfo>();
        Context context = mContext;
        ArrayList<ApplicationInfo> appInfos = (ArrayList<ApplicationInfo>)context.getPackageManager().getInstalledApplications(0);
        if (appInfos != null)
        {
            for (ApplicationInfo info : appInfos)
            {
                AppInfo asset = PackageUtils.getAppItemWithLocation(context, info);
                assets.add(asset);
            }
        }
        return assets;
    }

    // Reads package names from the provider newest _id first, then adds the names saved through
    // saveInstalledPackage; the set drops names found in both. A failing query is swallowed,
    // leaving only the saved names.
    public static HashSet<String> getInstalledPackageNames(Context context)
    {
        HashSet<String> names = new HashSet<String>();
        Cursor c = null;
        try
        {
            // CONTENT_URI is a static field, so reading it through a null-typed expression
            // resolves by the declared type and never dereferences the null.
            c = context.getContentResolver().query(((IgnoredPkgsContract.IgnoredPkgColumns) null).CONTENT_URI, PACKAGE_PROJECTION, null, null, "_id DESC");

            if ((c != null) && (c.getCount() > 0))
            {
                c.moveToFirst();
                for (int i = 0; i < c.getCount(); i++)
                {
                    c.moveToPosition(i);
                    names.add(c.getString(c.getColumnIndex("pkgname")));
                }
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }

        names.addAll(getSavedPackageNames(context));

        return names;
    }

    // Counts by building the full list, so it pays for every row's parsing and package lookup.
    public static int countAssets(Context context)
    {
        ArrayList<AppInfo> assets = getUpdatableApps(context);
        return assets != null ? assets.size() : 0;
    }

    // Reads every provider row into a record, parsing numeric columns from their text. Any
    // exception inside the loop ends it: rows already added are kept and later ones are lost, so
    // if the third of five rows has a size of "abc", two records come back. A null cursor or an
    // empty result gives an empty list.
    public static ArrayList<AppInfo> getUpdatableApps(Context context)
    {
        ArrayList<AppInfo> assets = new ArrayList<AppInfo>();
        Cursor c = null;
        PackageManager pm = context.getPackageManager();
        try
        {
            c = context.getContentResolver().query(IgnoredPkgsContract.IgnoredPkgColumns.CONTENT_URI, APK_PROJECTION, null, null, null);
            if (c.moveToFirst())
            {
                // Column indexes are looked up once on the first row and reused for every row.
                int KEY_ID = c.getColumnIndex("apkid");
                int KEY_APKNAME = c.getColumnIndex("apkname");
                int KEY_LASTMODIFIEDTIME = c.getColumnIndex("lastmodifiedtime");
                int KEY_PKGNAME = c.getColumnIndex("pkgname");
                int KEY_PERMISSION = c.getColumnIndex("permission");
                int KEY_PUBKEYHASH = c.getColumnIndex("pubkey_hash");
                int KEY_RATING = c.getColumnIndex("rating");

                int KEY_RATINGCOUNT = c.getColumnIndex("rating_count");
                int KEY_SIZE = c.getColumnIndex("size");
                int KEY_VERSION_CODE = c.getColumnIndex("version_code");
                int KEY_VERSION_NAME = c.getColumnIndex("version_name");

                int KEY_APKURL = c.getColumnIndex("apk_url");
                int KEY_FLG = c.getColumnIndex("flg");
                do
                {
                    AppInfo asset = new AppInfo();
                    asset.appId = Integer.parseInt(c.getString(KEY_ID));
                    asset.appName = c.getString(KEY_APKNAME);
                    asset.lastModifiedTime = c.getString(KEY_LASTMODIFIEDTIME);
                    asset.packageName = c.getString(KEY_PKGNAME);
                    // Permissions are stored as one comma-separated string, so "a,b" becomes two
                    // entries.
                    asset.permissions = c.getString(KEY_PERMISSION).split(",");
                    asset.pubkeyHash = c.getString(KEY_PUBKEYHASH);
                    asset.rating = Float.parseFloat(c.getString(KEY_RATING));
                    asset.ratingCount = Integer.parseInt(c.getString(KEY_RATINGCOUNT));
                    asset.size = Integer.parseInt(c.getString(KEY_SIZE));
                    // Size text is derived from the parsed byte count using the device's locale
                    // and units.
                    asset.sizeText = Formatter.formatFileSize(context, asset.size);
                    asset.versionCode = Integer.parseInt(c.getString(KEY_VERSION_CODE));
                    asset.versionName = c.getString(KEY_VERSION_NAME);
                    asset.apkUrl = c.getString(KEY_APKURL);
                    asset.flag = c.getString(KEY_FLG);
                    // These three flags are set on every record before the package lookup below,
                    // so they hold even when that lookup finds no such package.
                    asset.isInstalled = true;
                    asset.isDownloaded = true;
                    asset.isLocal = true;
                    try
                    {
                        // Only location, install path and icon come from the installed package;
                        // each is left as is when its helper returns null.
                        ApplicationInfo appInfo = pm.getApplicationInfo(asset.packageName, 0);
                        AppInfo assetFromPkgInfo = PackageUtils.getAppItemWithLocationChecked(context, appInfo);
                        if (assetFromPkgInfo != null)
                        {
                            asset.installLocation = assetFromPkgInfo.installLocation;
                            asset.installPath = assetFromPkgInfo.installPath;
                        }
                        AppInfo assetFromPkgInfoLocation = PackageUtils.getAppItemWithLocation(context, appInfo);
                        if (assetFromPkgInfoLocation != null)
                        {
                            asset.icon = assetFromPkgInfoLocation.icon;
                        }
                    }
                    catch (PackageManager.NameNotFoundException e)
                    {
                        // the package is not installed
                    }

                    assets.add(asset);
                }
                while (c.moveToNext());
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
        return assets;
    }

    // Moves the package's record one step on in the install flow (see PackageRecord.markInstalling).
    public static void markInstalling(Context context, String pkName)
    {
        // When no record exists for the name, nothing is written.
        PackageRecord record = PackageRecord.findByPackageName(context.getContentResolver(), pkName);
        if (record != null)
        {
            record.markInstalling();
            record.save(context.getContentResolver());
        }
    }

    // Parses the JSON array string kept in preferences. An empty setting yields an empty list, and
    // text that is not a JSON array also yields an empty list because the exception is swallowed.
    public static List<String> getSavedPackageNames(Context context)
    {
        List<String> names = new ArrayList<String>();
        String jsonString = NetworkChecker.getInstance(context).getInstalledPackageNames();
        try
        {
            if (!TextUtils.isEmpty(jsonString))
            {
                JSONArray array = new JSONArray(jsonString);
                int len = array.length();
                for (int i = 0; i < len; i++)
                {
                    String jsonName = array.getString(i);
                    names.add(jsonName);
                }
            }
        }
        catch (Exception e)
        {
        }
        return names;
    }

    // Read-modify-write of the saved list: a name already present changes nothing; otherwise the
    // list is stored again as JSON with the new name at the end, e.g. ["a.b"] plus "c.d" gives
    // ["a.b","c.d"].
    public static void saveInstalledPackage(Context context, String pkName)
    {
        List<String> names = getSavedPackageNames(context);
        if (!names.contains(pkName))
        {
            names.add(pkName);
            // JSONArray takes the names in list order, and String.valueOf yields its compact JSON
            // text.
            JSONArray array = new JSONArray(names);
            String jsonString = String.valueOf(array);
            // The setter commits synchronously, so a following getSavedPackageNames sees the new
            // name.
            NetworkChecker.getInstance(context).setInstalledPackageNames(jsonString);
        }
    }

    // Looks up the download row whose notificationextras equals the package name, and returns
    // without reporting when none exists or its package differs. Every found row sends a server
    // install report; an analytics event named after the referer code follows only for the codes
    // listed below, so other codes send the report alone. Exceptions from either step are
    // swallowed.
    public static void reportInstalled(Context context, String pkName, String pkVersion)
    {
        try
        {
            AppInfo asset = findAssetByNotification(context, pkName);
            if (asset != null)
            {
                // Stops on a null name or when the row's stored package differs from the one
                // passed in.
                if (pkName == null || (!pkName.equals(asset.packageName)))
                {
                    return;
                }

                // The install report goes out for every referer, before any event is sent.
                OnlineManager.getInstance(context).reportInstall(asset.appId, asset.referer, pkVersion);

                // Each branch sends the same one-entry map holding the app name; only the event
                // name differs per referer code.
                if (asset.referer == 1)
                {
                    Map<String, String> appMap = new HashMap<String, String>();
                    appMap.put("appName", asset.appName);
                    AppDataAgent.onEvent(context, "homeADinstall", appMap);
                }
                else if (asset.referer == 101)
                {
                    Map<String, String> appMap = new HashMap<String, String>();
                    appMap.put("appName", asset.appName);
                    AppDataAgent.onEvent(context, "homesubinstall", appMap);
                }
                else if (asset.referer == 102)
                {
                    Map<String, String> appMap = new HashMap<String, String>();
                    appMap.put("appName", asset.appName);
                    AppDataAgent.onEvent(context, "homelistinstall", appMap);
                }
                else if (asset.referer == 105)
                {
                    Map<String, String> appMap = new HashMap<String, String>();
                    appMap.put("appName", asset.appName);
                    AppDataAgent.onEvent(context, "homelistDinstall", appMap);
                }
                else if (asset.referer == 103)
                {
                    Map<String, String> appMap = new HashMap<String, String>();
                    appMap.put("appName", asset.appName);
                    AppDataAgent.onEvent(context, "netadinstall", appMap);
                }
                else if (asset.referer == 104)
                {
                    Map<String, String> appMap = new HashMap<String, String>();
                    appMap.put("appName", asset.appName);
                    AppDataAgent.onEvent(context, "netlistinstall", appMap);
                }
                else if (asset.referer == 106)
                {
                    Map<String, String> appMap = new HashMap<String, String>();
                    appMap.put("appName", asset.appName);
                    AppDataAgent.onEvent(context, "netlistDinstall", appMap);
                }
                else if (asset.referer == 108)
                {
                    Map<String, String> appMap = new HashMap<String, String>();
                    appMap.put("appName", asset.appName);
                    AppDataAgent.onEvent(context, "promotioninstall", appMap);
                }
                else if (asset.referer == 110)
                {
                    Map<String, String> appMap = new HashMap<String, String>();
                    appMap.put("appName", asset.appName);
                    AppDataAgent.onEvent(context, "searchinstall", appMap);
                }
                else if (asset.referer == 111)
                {
                    Map<String, String> appMap = new HashMap<String, String>();
                    appMap.put("appName", asset.appName);
                    AppDataAgent.onEvent(context, "searchDinstall", appMap);
                }
                else if (asset.referer == 112)
                {
                    Map<String, String> appMap = new HashMap<String, String>();
                    appMap.put("appName", asset.appName);
                    AppDataAgent.onEvent(context, "baiduinstall", appMap);
                }
                else if (asset.referer == 113)
                {
                    Map<String, String> appMap = new HashMap<String, String>();
                    appMap.put("appName", asset.appName);
                    AppDataAgent.onEvent(context, "baiduDinstall", appMap);
                }
                else if (asset.referer == 114)
                {
                    Map<String, String> appMap = new HashMap<String, String>();
                    appMap.put("appName", asset.appName);
                    AppDataAgent.onEvent(context, "newinstall", appMap);
                }
                else if (asset.referer == 115)
                {
                    Map<String, String> appMap = new HashMap<String, String>();
                    appMap.put("appName", asset.appName);
                    AppDataAgent.onEvent(context, "strategyinstall", appMap);
                }
                else if (asset.referer == 116)
                {
                    Map<String, String> appMap = new HashMap<String, String>();
                    appMap.put("appName", asset.appName);
                    AppDataAgent.onEvent(context, "newadinstall", appMap);
                }
                else if (asset.referer == 117)
                {
                    Map<String, String> appMap = new HashMap<String, String>();
                    appMap.put("appName", asset.appName);
                    AppDataAgent.onEvent(context, "strategyadinstall", appMap);
                }
                else if (asset.referer == 118)
                {
                    Map<String, String> appMap = new HashMap<String, String>();
                    appMap.put("appName", asset.appName);
                    AppDataAgent.onEvent(context, "phinstall", appMap);
                }

            }
        }
        catch (Exception e)
        {
        }
    }

    // Returns a record from the first download row whose notificationextras equals the package
    // name, holding app_id, referer, package and title; null when there is no row, the query fails
    // or app_id is not numeric text.
    public static AppInfo findAssetByNotification(Context mContext, String pkName)
    {
        AppInfo asset = null;
        Cursor c = null;
        try
        {
            c = mContext.getContentResolver().query(DownloadsContract.CONTENT_URI, DOWNLOAD_PROJECTION, "notificationextras=?", new String[] {
                pkName
            }, null);

            if (c.moveToFirst())
            {
                int KEY_ID = c.getColumnIndex("app_id");
                int KEY_REFERER = c.getColumnIndex("referer");
                int KEY_PKGNAME = c.getColumnIndex("notificationextras");
                int KEY_TITLE = c.getColumnIndex("title");

                asset = new AppInfo();
                asset.appId = Integer.parseInt(c.getString(KEY_ID));
                asset.referer = c.getInt(KEY_REFERER);
                asset.packageName = c.getString(KEY_PKGNAME);
                asset.appName = c.getString(KEY_TITLE);

            }
        }
        catch (Exception e)
        {
            asset = null;
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
        return asset;
    }
}

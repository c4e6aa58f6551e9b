/*
 * Manages app downloads by pairing a per-package PackageRecord with a row in the downloads content
 * provider, and cleans up that provider and the download cache directory. The public start methods
 * check the package name and prefer a secondary URL. They then either open the traffic-warning
 * activity or call the nine-argument startDownload, which inserts the download row, stores its URI
 * on the record and moves the record into a downloading state. Pause, resume, retry and remove
 * look the record up by package name, change the row through its stored URI, and save the new
 * state. One lazily created instance holds the context that every call uses.
 */
package com.zenlalio.android.gamecenter.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.activity.ActivityRecommend;
import com.zenlalio.android.gamecenter.bll.NetworkChecker;
import com.zenlalio.android.gamecenter.dialog.ActivityWarningTraffic;
import com.zenlalio.android.gamecenter.downloads.DownloadConstants;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.provider.PackageRecord;
import com.zenlalio.android.gamecenter.provider.PackageState;

import java.io.File;
import java.util.HashSet;

/**
 * <p> 下载管理类.
 */
public class CacheCleaner {

    public static final String LOG_TAG = "DownloadManager";
    
    public static final String REASON_KEY = "reason";
    public static final String LOCAL_URI_KEY = "local_uri";

    /**
     * Upper bound used by trimDatabase on the rows whose status is at least '200'; rows past this
     * count are deleted.
     */
    public static final int MAX_DOWNLOAD_RECORDS = 1000;
    
    private static CacheCleaner instance;
    
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1007 = 1007;
    public static final int CODE_1008 = 1008;
    public static final int CODE_1009 = 1009;

    /**
     * 获取实例方法.
     *
     * @param context 上下文对象 context
     * @return CacheCleaner
     */
    public static CacheCleaner getInstance(Context context) {
        // The context passed on the first call is kept for the life of the instance; contexts
        // passed by later callers are not used.
        if (instance == null) {
            instance = new CacheCleaner(context);
        }
        return instance;
    }

    /**
     * Call the download function with the given parameters.
     *
     * @param url       The full path of the downloaded file url
     * @param id       The softwareId of the downloaded software
     * @param packageName   PackageName
     * @param appName       appName
     * @param size       size
     * @param mustNetwork   mustNetwork
     * @param secRecommendUrl   secRecommendUrl
     * @param downloadType   DownloadType
     * @param iconUrl iconUrl
     * @param action action
     * @param userAgent userAgent
     */
    public void startDownload(String url, int id,
            String packageName, String appName,
            int size, int mustNetwork, String secRecommendUrl,
            String downloadType, String iconUrl, String action,
            String userAgent) {
		// Delegates to startDownloadChecked, which decides whether to start the download at once
		// or show the traffic warning first.
		startDownloadChecked(url, id, packageName, appName, size, secRecommendUrl,
					downloadType, action, iconUrl);
    }
	
    /**
     * Call the download function with the given parameters.
     *
     * @param url       The full path of the downloaded file url
     * @param id       The softwareId of the downloaded software
     * @param packageName   PackageName
     * @param appName       appName
     * @param size       size
     * @param secRecommendUrl   secRecommendUrl
     * @param downloadType   DownloadType
     * @param action action
     * @param iconUrl iconUrl
     */
    public void startDownloadChecked(String url, int id,
            String packageName, String appName, int size,
            String secRecommendUrl, String downloadType, String action, String iconUrl) {
        // A PackageRecord cannot be keyed by an empty package name, so nothing starts. Posting the
        // toast to the main looper lets it show whichever thread calls this.
        if (TextUtils.isEmpty(packageName)) {
        	Handler handler = new Handler(context.getMainLooper());
	        handler.post(new Runnable() {
	            public void run() {
	                PackageUtils.showLongToastRes(context, R.string.package_not_found);
	            }
	        });
            return;
        }
        
        String downloadURL = url;
        // A non-empty secRecommendUrl replaces url, both as the address that is downloaded and as
        // the one passed to the warning activity.
        if(!StringUtil.isEmpty(secRecommendUrl)) {
        	downloadURL = secRecommendUrl;
        }        	
        
        boolean wifi = NetworkUtil.isWifiConnected(context);
        
		String count = PreferenceUtil.getString(context, "list_app_limit", "1000");
		
		int defaultInt = NumberUtils.parseInt(count);
		
		boolean isUseCellularNetwork = 
    			NetworkChecker.getInstance(context).isEnabled();
		
        // The download starts at once on Wi-Fi, when the cellular checker is disabled, or for the
        // app's own package. Only a non-Wi-Fi connection with the checker enabled, for any other
        // package, opens ActivityWarningTraffic. The direct path always passes user agent
        // "default".
        if(wifi||(!wifi&&!isUseCellularNetwork)||("com.zenlalio.android.gamecenter".equals(packageName))) {
        	startDownload(downloadURL, id, packageName, appName, size,
        			downloadType, action, iconUrl, "default");
        } else {
			// The warning activity receives every value it needs to start the download itself.
			// FLAG_ACTIVITY_NEW_TASK is required because the stored context need not be an
			// Activity.
			Intent intent = new Intent();
			intent.setClassName(context, ActivityWarningTraffic.class.getName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("_id", id);
			intent.putExtra("pkgName", packageName);
			intent.putExtra("size", size);
			intent.putExtra("title", appName);
			intent.putExtra("channel", downloadType);
			intent.putExtra("action", action);
			intent.putExtra("url", downloadURL);
			intent.putExtra("iconUrl", iconUrl);
			context.startActivity(intent);
        }
    }

    /**
     * Call the download function with the given parameters.
     *
     * @param url       The full path of the downloaded file url
     * @param id       The softwareId of the downloaded software
     * @param packageName   PackageName
     * @param appName    appName
     * @param size    size
     * @param secRecommendUrl   secRecommendUrl
     * @param downloadType   DownloadType
     * @param action action
     * @param iconUrl iconUrl
     * @param userAgent userAgent
     */
    public void startDownloadWithChannel(String url, int id,
            String packageName, String appName,
            int size, String secRecommendUrl,
            String downloadType, String action, String iconUrl,
            String userAgent) {
        // Same empty-name rule and toast as startDownloadChecked.
        if (TextUtils.isEmpty(packageName)) {
        	Handler handler = new Handler(context.getMainLooper());
	        handler.post(new Runnable() {
	            public void run() {
	                PackageUtils.showLongToastRes(context, R.string.package_not_found);
	            }
	        });
            return;
        }
        
        String downloadURL = url;
        if(!StringUtil.isEmpty(secRecommendUrl)) {
        	downloadURL = secRecommendUrl;
        }        	

        boolean wifi = NetworkUtil.isWifiConnected(context);
        
		String count = PreferenceUtil.getString(context, "list_app_limit", "1000");
		
		int defaultInt = NumberUtils.parseInt(count);

	    boolean isUseCellularNetwork = 
	    	NetworkChecker.getInstance(context).isEnabled();

        // a null or "default" userAgent skips the traffic warning
        if(!wifi && isUseCellularNetwork && userAgent != null && !userAgent.equals("default")
                && !"com.zenlalio.android.gamecenter".equals(packageName)) {
			Intent intent = new Intent();
			intent.setClassName(context, ActivityWarningTraffic.class.getName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("_id", id);
			intent.putExtra("pkgName", packageName);
			intent.putExtra("size", size);
			intent.putExtra("title", appName);
			intent.putExtra("channel", downloadType);
			intent.putExtra("action", action);
			intent.putExtra("url", downloadURL);
			intent.putExtra("iconUrl", iconUrl);
			context.startActivity(intent);
        } else {
        	// Unlike startDownloadChecked, this passes the caller's userAgent through, so
        	// insertDownloadRecord stores it, or "default" when it is empty.
        	startDownload(downloadURL, id, packageName, appName, size, 
        			downloadType, action, iconUrl, userAgent);
        }
    }
    
    /**
     * Call the download function with the given parameters.
     *
     * @param url       The full path of the downloaded file url
     * @param id       The softwareId of the downloaded software
     * @param packageName   PackageName
     * @param appName       appName
     * @param size       size
     * @param downloadType   DownloadType
     * @param action action
     * @param iconUrl iconUrl
     * @param userAgent userAgent
     */
    public void startDownload(String url, int id, String packageName,
    		String appName, long size, String downloadType, String action,
    		String iconUrl, String userAgent) {
        // Reuses the package's existing record or creates one, so every started download has a
        // PackageRecord keyed by package name.
        final ContentResolver cr = context.getContentResolver();
        PackageRecord pr = PackageRecord.findByPackageName(cr, packageName);
        if (pr == null) {
            pr = PackageRecord.create(cr, packageName, appName);
        }

        PackageState state = pr.getState();
        // Only a new record, or one whose earlier download or install failed, may start. A record
        // that is downloading, paused or in any other state is left untouched and only logged.
        if (!(state == PackageState.INITIAL
                || state == PackageState.INSTALL_DOWNLOAD_FAILED
                || state == PackageState.UPDATE_DOWNLOAD_FAILED
                || state == PackageState.INSTALL_FAILED
                || state == PackageState.UPDATE_FAILED)) {
            Log.e(LOG_TAG, "State \"" + state + "\" is wrong when start downloading.");
            return;
        }
        
        // insertDownloadRecord returns null for a null URL, and ContentResolver.insert can also
        // return null. In either case the record keeps its old state and a toast is shown.
        Uri downloadUri = insertDownloadRecord(cr, url, id, appName,
                iconUrl, packageName, userAgent, downloadType);
        if (downloadUri == null) {
        	Handler handler = new Handler(context.getMainLooper());
	        handler.post(new Runnable() {
	            public void run() {
	                PackageUtils.showLongToastRes(context, R.string.package_not_found);
	            }
	        });
            return;
        }

        // Storing the row URI on the record lets pause, resume, retry and remove reach the
        // download row later. The single save below writes both the URI and the new state.
        pr.setDownloadUri(downloadUri);
        // Action "update" chooses the update-download state; any other action chooses the
        // install-download state.
        if (StringUtil.isEqual(action, "update")) {
            pr.setState(PackageState.UPDATE_DOWNLOADING);
        } else {
            pr.setState(PackageState.INSTALL_DOWNLOADING);
        }
        pr.save(cr);
    }
    /**
     * Context from the first getInstance call, used for the content resolver, preferences, toasts
     * and starting activities.
     */
    final Context context;

    private CacheCleaner(Context c) {
        context = c;
    }

    /**
     * Builds one downloads row and inserts it. Returns the new row's URI, or null when url is
     * null.
     */
    private Uri insertDownloadRecord(ContentResolver cr, String url, int id,
                                     String appName, String iconUrl, String packageName, String userAgent, String downloadType) {
        if (url == null) {
            return null;
        }
        ContentValues values = new ContentValues();

        // The extension is the lowercased text from the last dot. "Game.APK" gives ".apk" and an
        // APK mimetype. A URL without a dot gives "", and unless it contains the listed host, no
        // mimetype is set.
        String extension = FileUtil.getFileExtension(url);
        if (extension.equals(".apk") || url.contains("m.baidu.com")) {
            values.put("mimetype", "application/vnd.android.package-archive");
        } else if (extension.equals(".txt")) {
            values.put("mimetype", "text/plain");
        }

        values.put("title", appName);
        values.put("description", iconUrl);
        values.put("uri", url);
        values.put("app_id", Integer.valueOf(id));
        values.put("no_integrity", Boolean.valueOf(true));
        values.put("visibility", Integer.valueOf(1));

        // DownloadExtReceiver in this app is named as the notification target, with the package
        // name as its extras; referer carries downloadType.
        values.put("notificationpackage", GameCenterConstants.PACKAGE_NAME);
        values.put("notificationclass", DownloadExtReceiver.class.getName());
        values.put("notificationextras", packageName);
        values.put("referer", downloadType);
        // An empty user agent is stored as "default". startDownloadChecked passes this same value,
        // and startDownloadWithChannel treats it as skipping the warning.
        if (TextUtils.isEmpty(userAgent)) {
        	values.put("useragent", "default");
        } else {
        	values.put("useragent", userAgent);
        }
        
        if (PackageUtils.isExternalStorageMounted()) {
            values.put("destination", Integer.valueOf(0));
        } else {
            values.put("destination", Integer.valueOf(2));
        }

        return cr.insert(DownloadsContract.CONTENT_URI, values);
    }

    private void deleteRecord(ContentResolver cr, Uri uri) {
        cr.delete(uri, null, null);
    }

    /**
     * Writes visibility 2 and control 1 to the row; resumeRecord writes 0 to both.
     */
    private void pauseRecord(ContentResolver cr, Uri uri) {
        ContentValues values = new ContentValues();
        values.put("visibility", Integer.valueOf(2));
        values.put("control", Integer.valueOf(1));
        cr.update(uri, values, null, null);
    }

    private void resumeRecord(ContentResolver cr, Uri uri) {
        ContentValues values = new ContentValues();
        values.put("visibility", Integer.valueOf(0));
        values.put("control", Integer.valueOf(0));
        cr.update(uri, values, null, null);
    }

    /**
     * Only the status column changes. retryDownload calls this before moving the record back to a
     * downloading state.
     */
    private void resetRecordStatus(ContentResolver cr, Uri uri) {
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(192));
        cr.update(uri, values, null, null);
    }

    /**
     * Returns the _data column of the first row, or null when the query gives no cursor or no
     * rows. The cursor is closed whenever one is returned.
     */
    private String queryFilePath(ContentResolver cr, Uri uri) {
        String filePath = null;
        Cursor c = cr.query(uri, new String[]{
                "_data",
        }, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                filePath = c.getString(0);
            }
            c.close();
        }
        return filePath;
    }

    /**
     * Call the suspended download task with the given parameters.
     *
     * @param packageName    packageName.
     */
    public void pauseDownload(String packageName) {
        final ContentResolver cr = context.getContentResolver();
        PackageRecord pr = PackageRecord.findByPackageName(cr, packageName);
        // A package with no record is ignored.
        if (pr != null) {
            pauseRecord(cr, pr.getDownloadUri());
            // Only INSTALL_DOWNLOADING becomes INSTALL_DOWNLOADING_PAUSED; every other state
            // becomes UPDATE_DOWNLOADING_PAUSED.
            if (pr.getState() == PackageState.INSTALL_DOWNLOADING) {
                pr.setState(PackageState.INSTALL_DOWNLOADING_PAUSED);
            } else {
                pr.setState(PackageState.UPDATE_DOWNLOADING_PAUSED);
            }
            pr.save(cr);
        }
    }

    /**
     * 重新开启下载任务
     * @param packageName
     */
    public void resumeDownload(String packageName) {
        final ContentResolver cr = context.getContentResolver();
        PackageRecord pr = PackageRecord.findByPackageName(cr, packageName);
        if (pr != null) {
            resumeRecord(cr, pr.getDownloadUri());
            // Only INSTALL_DOWNLOADING_PAUSED returns to INSTALL_DOWNLOADING; every other state
            // becomes UPDATE_DOWNLOADING.
            if (pr.getState() == PackageState.INSTALL_DOWNLOADING_PAUSED) {
                pr.setState(PackageState.INSTALL_DOWNLOADING);
            } else {
                pr.setState(PackageState.UPDATE_DOWNLOADING);
            }
            pr.save(cr);
        }
    }

    /**
     * 重新下载
     * @param packageName
     */
    public void retryDownload(String packageName) {
        final ContentResolver cr = context.getContentResolver();
        PackageRecord pr = PackageRecord.findByPackageName(cr, packageName);
        if (pr != null) {
            Uri uri = pr.getDownloadUri();
            // The state is read through the static lookup before the row is reset.
            // INSTALL_DOWNLOAD_FAILED restarts as an install download, and any other state
            // restarts as an update download.
            PackageState oldState = PackageRecord.getState(context, packageName);
            resetRecordStatus(cr, uri);
            if (oldState == PackageState.INSTALL_DOWNLOAD_FAILED) {
                pr.setState(PackageState.INSTALL_DOWNLOADING);
            } else {
                pr.setState(PackageState.UPDATE_DOWNLOADING);
            }
            pr.save(cr);
        }
    }

    /**
     * 取消下载任务
     * @param packageName
     */
    public void cancelDownload(String packageName) {
        // Passing id 0 means the app_id fallback in removeDownload never runs, so a package with
        // no record is left as it is.
        removeDownload(packageName, 0);
    }

    /**
     * Removes the download task with the given parameters.
     *
     * @param packageName   packageName.
     * @param id       appId.
     */
    public void removeDownload(String packageName, int id) {
        final ContentResolver cr = context.getContentResolver();
        PackageRecord pr = PackageRecord.findByPackageName(cr, packageName);
        if(pr == null){
        	// no package record: look the download up by its app id
        	if(id > 0){
        		 // Scans every download row and deletes the first one, in cursor order, whose
        		 // app_id equals id. For example, id 42 with rows (_id 7, app_id 42) and (9, 42)
        		 // deletes row 7 only. Any exception, including one from a null cursor, is
        		 // swallowed and nothing is deleted.
        		 Cursor cursor = null;
        		 try{
            		 cursor = context.getContentResolver().query(
                             DownloadsContract.CONTENT_URI,
                             new String[] { "_id", "app_id" }, 
                             null, null, null);
                     int downloadId = 0;
                     for(int i = 0, size = cursor.getCount(); i < size; i++) {
                     	cursor.moveToPosition(i);
                         if(id == cursor.getInt(1)){
                        	 downloadId = cursor.getInt(0);
                        	 break;
                         }
                     }
                     if(downloadId > 0){
                    	 deleteRecord(cr, ContentUris.withAppendedId(DownloadsContract.Impl.CONTENT_URI, downloadId));
                     }
                     return;
        		 }catch (Exception e){
        			 // ignored
                 } finally {
                     if (cursor != null) {
                         cursor.close();
                     }
                 }
        	}
        	return;
        }
        {
            // When a record exists, the downloaded file, the download row and the record are all
            // removed.
            Uri uri = pr.getDownloadUri();

            // Delete the downloaded file
            final String filePath = queryFilePath(cr, uri);
            // The path is read before the row is deleted, because it comes from that row. The file
            // is deleted on its own thread, so it may still exist when this method returns.
            if (!TextUtils.isEmpty(filePath)) {
                new Thread() {
                    @Override
                    public void run() {
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }.start();
            }

            // Delete the record from database
            deleteRecord(cr, uri);
            
            // Removing the record last means the next startDownload for this package creates a new
            // one.
            PackageRecord.deleteByPackageName(cr, packageName);
        }
    }
    
    /**
     * Removes the download as removeDownload does, then tells the recommendation manager that this
     * package was removed.
     */
    public void removeAndRecommend(String packageName, int id){
        removeDownload(packageName, id);
        ActivityRecommend.RecommendManager.getInstance(context).onDownloadRemoved(packageName);
    }

    /**
     * Trims the download database table and deletes spurious files.
     */
    public void clear() {
        // Runs both cleanups in order; each one queries the downloads provider on its own.
        trimDatabase();
        deleteSpuriousFiles();
    }

    /**
     * Keeps at most MAX_DOWNLOAD_RECORDS rows with status of at least '200', deleting the surplus
     * from the start of lastmod order. Example: 1005 such rows give numDelete 5, so the first five
     * are deleted. With 1000 or fewer rows, numDelete is 0 or less and nothing is deleted.
     */
    private void trimDatabase() {
        Cursor cursor = context.getContentResolver().query(
        		DownloadsContract.CONTENT_URI,
                new String[] { "_id" }, "status >= '200'", null, "lastmod");
        if (cursor == null) {
            // This isn't good - if we can't do basic queries in our database,
            // nothing's gonna work
            Log.e(LOG_TAG, "null cursor in trimDatabase");
            return;
        }
        if (cursor.moveToFirst()) {
            int numDelete = cursor.getCount() - MAX_DOWNLOAD_RECORDS;
            int columnId = cursor.getColumnIndexOrThrow("_id");
            // Each pass deletes the row under the cursor and then advances; the loop also stops if
            // the rows run out.
            while (numDelete > 0) {
                context.getContentResolver().delete(
                        ContentUris.withAppendedId(DownloadsContract.CONTENT_URI, cursor
                                .getLong(columnId)), null, null);
                if (!cursor.moveToNext()) {
                    break;
                }
                numDelete--;
            }
        }
        cursor.close();
    }

    /**
     * Collects the paths of the files in the download cache directory, removes every path named in
     * any downloads row's _data, and deletes what is left. Example: files a and b, with only a in
     * a row, deletes b.
     */
    private void deleteSpuriousFiles() {
        File downloadsPath = Environment.getDownloadCacheDirectory();
        File[] files = downloadsPath.listFiles();
        // listFiles returns null when the directory cannot be listed, so there is nothing to
        // compare.
        if (files == null) {
            return;
        }

        HashSet fileSet = new HashSet();
        for (int i = 0; i < files.length; ++i) {
            // lost+found, and recovery in any letter case, are never deleted.
            if (!files[i].getName().equals("lost+found")
                    && !files[i].getName().equalsIgnoreCase("recovery")) {
                fileSet.add(files[i].getPath());
            }
        }

        Cursor cursor = context.getContentResolver().query(
        		DownloadsContract.CONTENT_URI,
                new String[] { "_data" }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // A file is kept only when its File.getPath string matches a _data value
                    // exactly.
                    fileSet.remove(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        for (String filename : (HashSet<String>) fileSet) {
            if (DownloadConstants.DEBUG) {
                Log.v(LOG_TAG, "deleting spurious file " + filename);
            }
            new File(filename).delete();
        }
    }

}

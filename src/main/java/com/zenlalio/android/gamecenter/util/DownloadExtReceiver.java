/*
 * A broadcast receiver that keeps package records in the app's content provider in step with
 * downloads and installs. Download-complete and system-install intents go through
 * handleDownloadComplete, which checks the file, then installs it or reports a failure through
 * handleInstallFailure. Hidden-install success and package-replaced broadcasts go through
 * finishInstall, which removes the record and the download data. Package added and removed
 * broadcasts are handed to worker threads. Whenever a branch returns normally, onReceive ends by
 * broadcasting ACTION_PACKAGE_STATUS_CHANGED so listeners can refresh.
 */
package com.zenlalio.android.gamecenter.util;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.activity.ActivityRecommend;
import com.zenlalio.android.gamecenter.bll.AppDataStore;
import com.zenlalio.android.gamecenter.bll.NetworkChecker;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.d.PackageInstaller;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.online.NotificationHelper;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.provider.PackageRecord;
import com.zenlalio.android.gamecenter.provider.PackageState;

import java.io.File;
import java.util.Timer;

public class DownloadExtReceiver extends BroadcastReceiver {

    private static final String SHARED_UPDATE_PKG_KEY = "packagename_shared_update";

    /**
     * Result codes for the result argument of finishInstall and handleInstallFailure; the failure
     * path picks its toast by these values, and only a parser error also deletes the file.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_APK_NOT_EXIST = -1;
    public static final int RESULT_APK_PARSER_ERROR = -2;

    /**
     * Install-type tags for finishInstall: TYPE_DOWNLOAD_INSTALL is used when a hidden install
     * succeeds, TYPE_UPDATE when the system reports a package as replaced.
     */
    private static final String TYPE_DOWNLOAD_INSTALL = "1";
    private static final String TYPE_UPDATE = "2";

	private OnlineManager onlineManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Fetched lazily on the first broadcast this receiver instance handles and reused after
        // that.
        if (null == onlineManager) {
			onlineManager = OnlineManager.getInstance(context);
		}

        // Every branch calls intent.getAction() and compares against it, so an intent with no
        // action throws NullPointerException before any branch runs.
        if(intent.getAction().equals(GameCenterConstants.ACTION_SYSINSTALL_APK)) {
            Uri uri = intent.getData();
            // A system-install request must carry a package-record URI as its data; without one
            // the exception ends onReceive before the status broadcast is sent.
            if(uri == null) {
                throw new IllegalArgumentException();
            }
            // Fixed values stand in for the user agent, app id and title, and false marks this as
            // a request rather than a download event.
            handleDownloadComplete(context, uri, "default", 0, "", false);
        } else if (intent.getAction().equals(
                Intent.ACTION_PACKAGE_ADDED)) {
            // For a package: URI the scheme-specific part is the package name, e.g.
            // "package:com.example.game" gives "com.example.game".
            final String pkgName = intent.getData()
                    .getEncodedSchemeSpecificPart();
            // The record work runs on a new thread, so onReceive returns without waiting for it to
            // finish.
            Thread t = new PackageAddedThread(this, context, pkgName);
            t.start();
        } else if (intent.getAction().equals("com.zenlalio.android.gamecenter.ACTION_INSTALL_HIDE_SUCCEED")) {// 安装隐藏APP成功
            ContentResolver cr = context.getContentResolver();
            String packagename = intent.getStringExtra("installed_pkg_extra");
            String installType = intent.getStringExtra("install_type");
            String installedTitle = intent.getStringExtra("installed_title");

            // A null or empty package name skips the record update, but the notification check
            // below still runs.
            if (!TextUtils.isEmpty(packagename)) {
                PackageRecord record = PackageRecord.findByPackageName(cr, packagename);
                if (record != null) {
                    // The installing state is saved first; finishInstall then deletes the record
                    // row by package name and clears its download data.
                    record.markInstalling();
                    record.save(cr);
                    finishInstall(context, RESULT_OK, record, TYPE_DOWNLOAD_INSTALL);
                    MobclickAgent.onEvent(context, "apk_download");
                    PreferenceUtil.putString(context, "download_install_state", DateUtils.getDateStamp());
                }
            }

            // App已在后台完成安装，安装类型为default时通知用户
            if ((null != installType) && installType.equals("default")) {
                // The package name passed here may be null or empty, because this check does not
                // depend on the guard above.
                NotificationHelper.getInstance(context).showInstallComplete(
                        packagename, installedTitle);
            }
        } else if (intent.getAction().equals("com.zenlalio.android.gamecenter.ACTION_INSTALL_HIDE_FAILED")) {// 安装隐藏APP失败
            ContentResolver cr = context.getContentResolver();
            String packagename = intent.getStringExtra("installed_pkg_extra");
            if (!TextUtils.isEmpty(packagename)) {
                PackageRecord record = PackageRecord.findByPackageName(cr, packagename);
                // On a failed hidden install the record is kept and set back to installing instead
                // of being deleted.
                if (record != null) {
                    record.markInstalling();
                    record.save(cr);
                }
            }
        } else if (intent.getAction().equals(
                Intent.ACTION_PACKAGE_REPLACED)) {
            final String pkgName = intent
                    .getData()
                    .getEncodedSchemeSpecificPart();
            ContentResolver cr = context.getContentResolver();
            PackageRecord record = PackageRecord.findByPackageName(cr,
                    pkgName);
            // Only packages that have a record here are finished, so replacements of apps this
            // code did not download leave nothing to clean up.
            if (record != null) {
                finishInstall(context, RESULT_OK, record, TYPE_UPDATE);
                MobclickAgent.onEvent(context, "apk_update");
                PreferenceUtil.putString(context, "update_state", DateUtils.getDateStamp());
            }
        } else if (intent.getAction().equals(
                Intent.ACTION_PACKAGE_REMOVED)) {
            final String pkgName = intent
                    .getData()
                    .getEncodedSchemeSpecificPart();
            // Like the added case, this hands removal to its own thread.
            Thread t = new PackageRemovedThread(this, context, pkgName);
            t.start();
        } else if (intent.getAction().equals(
                "android.intent.action.DOWNLOAD_COMPLETED")) {
            // Any exception in this branch is printed and swallowed, so the status broadcast at
            // the end is still sent.
            try {
                Uri downloadedPackageUri = intent.getData();
                if (downloadedPackageUri != null) {
                    ContentResolver cr = context.getContentResolver();
                    Cursor c = cr.query(downloadedPackageUri, null, null,
                            null, null);
                    int status = 0;
                    int appId = 0;
                    String pkgName = null;
                    String useragent = null;
                    String title = null;
                    // Only the first row is read, and the cursor is closed in the finally block
                    // before any record lookup or install starts.
                    if (c != null && c.moveToFirst()) {
                        try {
                            status = c.getInt(c
                                    .getColumnIndexOrThrow("status"));
                            // The package name is carried in the notificationextras column.
                            // getColumnIndex returns -1 for a missing column, which makes the get
                            // call throw into the outer catch.
                            pkgName = c.getString(c.getColumnIndex("notificationextras"));
                            useragent = c.getString(c.getColumnIndex("useragent"));
                            title = c.getString(c.getColumnIndex("title"));
                            appId = c.getInt(c.getColumnIndex("app_id"));
                        } finally {
                            c.close();
                        }
                        PackageRecord pr = PackageRecord.findByPackageName(
                                cr, pkgName);

                        if (DownloadsContract
                                .isSuccessStatus(status)) {
                            // On success the record is saved as installing before the install flow
                            // starts. The true flag marks the call as a download event, unlike the
                            // system-install request.
                            if (pr != null) {
                                pr.markInstalling();
                                pr.save(cr);

                                handleDownloadComplete(context, pr.getUri(), useragent, appId, title, true);
                            }
                        } else {
                            if (pr != null) {
                                pr.markDownloadFailed();
                                pr.save(cr);
                            }
                            // The error toast is shown even when no record matches the package
                            // name.
                            PackageUtils.showShortToast(context,
                                    context.getString(R.string.download_error));
                        }
                        // The tracker hears of the finished download whether it succeeded or
                        // failed.
                        ActivityRecommend.DownloadTracker.getInstance(context).onDownloadFinished(pkgName);
                    } else if (c != null) {
                        c.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        context.sendBroadcast(new Intent(GameCenterConstants.ACTION_PACKAGE_STATUS_CHANGED));
    }

    /**
     * Maps the DownloadManager reason column to a message string. For already-exists and
     * insufficient-space errors the text depends on where the file was stored. Example:
     * insufficient space with the file under external storage gives the external-space message,
     * otherwise the cache message. Unlisted codes fall back to the generic download error.
     */
    private String getErrorMessage(Cursor cursor, Context context) {
        String tmp;
        int errorCode = cursor.getInt(cursor
                .getColumnIndexOrThrow("reason"));
        switch (errorCode) {
            case android.app.DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                if (isOnExternalStorage(cursor)) {
                    tmp = context
                            .getString(R.string.dialog_file_already_exists);
                } else {
                    tmp = context.getString(R.string.download_error);
                }
                break;
            case android.app.DownloadManager.ERROR_INSUFFICIENT_SPACE:
                if (isOnExternalStorage(cursor)) {
                    tmp = context
                            .getString(R.string.dialog_insufficient_space_on_external);
                } else {
                    tmp = context
                            .getString(R.string.dialog_insufficient_space_on_cache);
                }
                break;
            case android.app.DownloadManager.ERROR_CANNOT_RESUME:
                tmp = context.getString(R.string.dialog_cannot_resume);
                break;
            case android.app.DownloadManager.ERROR_DEVICE_NOT_FOUND:
                tmp = context.getString(R.string.dialog_media_not_found);
                break;
            default:
                tmp = context.getString(R.string.download_error);
                break;
        }
        return tmp;
    }

    private boolean isOnExternalStorage(Cursor c) {
        String path = c.getString(c.getColumnIndexOrThrow("local_uri"));
        if (path != null) {
            Uri uri = Uri.parse(path);
            if (uri.getScheme().equals("file")) {
                path = uri.getPath();
                return path.startsWith(Environment
                        .getExternalStorageDirectory().getPath());
            }
        }
        return false;
    }

    /**
     * Marks the package as installed in the local data store, removes its record, moves a finished
     * APK into an apk subfolder, then drops the download row. The record object is read throughout
     * after its row is deleted, so its values must already be loaded.
     */
    final void finishInstall(Context context, int result, PackageRecord record, String installType) {
        ContentResolver cr = context.getContentResolver();
        String pkgName = record.getString("package_name");

        AppDataStore.saveInstalledPackage(context, pkgName);
        // Download files are removed when external storage is not mounted or the network is
        // connected; offline with storage mounted, they are left in place.
        if (!PackageUtils.isExternalStorageMounted()
                || NetworkChecker.getInstance(context).isConnected()) {
            deleteDownloadFiles(cr, record);
        }

        PackageRecord.deleteByPackageName(cr, pkgName);
        // 将已安装的apk移到apk子目录
        File f = record.getDownloadedFile(cr);
        if (f != null) {
            String path = f.getParent();
            // Only files whose parent path contains the fixed GameCenter directory are moved, e.g.
            // from that directory into its apk/ child under the same file name. The boolean result
            // of renameTo is not checked.
            if (path.indexOf("sdcard/Coolpad/GameCenter") != -1) {
                try {
                    File sd = new File(path + "/apk/");
                    if (!sd.exists()) {
                        sd.mkdirs();
                    }
                    f.renameTo(new File(sd, f.getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        Uri downloadUri = record.getDownloadUri();
        // Rows under the app's own download provider authority are kept; any other download URI is
        // deleted from its provider.
        if ((downloadUri != null)
                && !downloadUri
                .toString()
                .startsWith(
                        "content://com.zenlalio.android.gamecenter.download")) {
            cr.delete(downloadUri, null, null);
        }
    }

    /**
     * Looks up the _data path of the download row, deletes that file if a path was found, then
     * deletes the row itself. Index 0 is valid because the projection asks for that single column.
     */
    private void deleteDownloadFiles(ContentResolver cr, PackageRecord record) {
        Uri downloadUri = record.getDownloadUri();
        if (downloadUri == null) {
            return;
        }
        String[] cols = new String[] {"_data"};
        Cursor cur = cr.query(downloadUri, cols, null, null, null);
        String deleteFile = null;
        if (cur != null) {
            if (cur.moveToFirst()) {
                int filenameIndex = 0;
                deleteFile = cur.getString(filenameIndex);
            }
            cur.close();
        }
        if (!TextUtils.isEmpty(deleteFile)) {
            File file = new File(deleteFile);
            file.delete();
        }
        cr.delete(downloadUri, null, null);
    }

    /**
     * Always deletes the package record and then shows a toast chosen by the result code. Only a
     * parser error deletes the downloaded file, since for a missing APK there is nothing to
     * delete. Download rows outside the app's own provider are deleted the same way finishInstall
     * does it.
     */
    private void handleInstallFailure(Context context, int result,
                                      PackageRecord record) {
        ContentResolver cr = context.getContentResolver();
        PackageRecord.deleteByPackageName(cr,
                record.getString("package_name"));
        if (result == RESULT_APK_NOT_EXIST) {
            PackageUtils.showShortToastRes(context, R.string.apk_not_exist);
        } else if (result == RESULT_APK_PARSER_ERROR) {
            //在只解析失败时删除安装文件
            File f = record.getDownloadedFile(cr);
            if (f != null && f.exists()){
                f.delete();
            }
            PackageUtils.showShortToastRes(context, R.string.apk_parser_error);
        }
        Uri downloadUri = record.getDownloadUri();
        if ((downloadUri != null)
                && !downloadUri
                .toString()
                .startsWith(
                        "content://com.zenlalio.android.gamecenter.download")) {
            cr.delete(downloadUri, null, null);
        }
    }

    /**
     * Resolves the record for the URI and does nothing if none exists. A missing file fails with
     * RESULT_APK_NOT_EXIST. A ".apk" file that the package manager cannot parse fails with
     * RESULT_APK_PARSER_ERROR. Any other file type is only marked as downloaded and announced with
     * a toast.
     */
    private void handleDownloadComplete(final Context context, final Uri downloadedPackageUri, final String userAgent, int appId, String appName, boolean isDownloadEvent) {
        ContentResolver cr = context.getContentResolver();
        PackageRecord installRecord = PackageRecord
                .findByUri(cr, downloadedPackageUri);
        if (installRecord != null) {
            File downloadedFile = installRecord.getDownloadedFile(cr);
            if ((downloadedFile == null)
                    || ((downloadedFile != null) && !downloadedFile
                    .exists())) {
                handleInstallFailure(context, RESULT_APK_NOT_EXIST, installRecord);
            } else {
                String fileExtension = FileUtil
                        .getFileExtension(downloadedFile.getAbsolutePath());
                if (fileExtension.equals(".apk")) {
                    // getPackageArchiveInfo returns null when the archive cannot be parsed as a
                    // package, so the APK is rejected before any installer sees it.
                    if (context.getPackageManager().getPackageArchiveInfo(
                            downloadedFile.getAbsolutePath(),
                            0) == null) {
                        handleInstallFailure(context, RESULT_APK_PARSER_ERROR,
                                installRecord);
                    } else {
                        // The handler is bound to the main looper, so anything the installer posts
                        // to it runs on the UI thread.
                        final Handler handler = new Handler(
                                context.getMainLooper());

                        AppInfo appInfo = new AppInfo();
                        appInfo.packageName = installRecord.getString("package_name");
                        appInfo.appName = installRecord.getString("app_name");
                        // When PackageInstaller returns false, the APK is handed to
                        // PackageUtils.installApk instead.
                        if(!PackageInstaller.getInstance(context).install(context, downloadedFile, appInfo, handler)) {
                            PackageUtils.installApk(context,
                                    installRecord.getString("app_name"),
                                    installRecord.getString("package_name"),
                                    downloadedFile);
                        }
                    }
                } else {
                    // Non-APK files are finished here: they move to DOWNLOADED and are not
                    // installed.
                    installRecord.setState(PackageState.DOWNLOADED);
                    installRecord.save(cr);
                    final Toast custoasttoast
                            = Toast.makeText(context,
                            context.getString(
                                    R.string.toast_file_download_complete,
                                    downloadedFile.getAbsolutePath()),
                            Toast.LENGTH_LONG);
                    custoasttoast.show();
                    // DownloadCompleteToastTask receives the shown toast and runs 1500 ms later on
                    // the main thread.
                    new Handler(context.getMainLooper()).postDelayed(
                            new DownloadCompleteToastTask(this, custoasttoast), 1500);
                }
            }
        }
    }
}

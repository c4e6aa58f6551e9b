/*
 * Builds the dialog that offers a self-update and runs the update when the user confirms.
 * createDialog returns that dialog for id 100. Its confirm action calls checkAndUpdate with the
 * application's channel id as the URL. checkAndUpdate refuses while the app's own package is
 * downloading; otherwise it clears any earlier download of this app through CacheCleaner and
 * starts a new one through sendUpdateRequest.
 */
package com.zenlalio.android.gamecenter.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.os.Handler;
import android.text.TextUtils;

import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.MarketApplication;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.d.PackageInstaller;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.provider.PackageRecord;
import com.zenlalio.android.gamecenter.provider.PackageState;

import java.io.File;

/**
 * <p> Dialog管理类.
 */
public class DialogFactory {
	Activity activity;
	MarketApplication app;
    public DialogFactory(Activity activity) {
        this.activity = activity;
		app = (MarketApplication)activity.getApplication();
    }
    
    /**
     * Any id other than 100 returns null.
     */
    public Dialog createDialog(int id) {
    	Dialog dlg = null;
        switch (id) {
            // update-or-not dialog
            case 100:
            	dlg = buildUpdateDialog();
                break;
        }
        return dlg;
    }

    public void onDialogDismissed(int id, Dialog dlg) {
    }
    
    private Dialog buildUpdateDialog() {
    	// The message is formatted with the application's token, and the dismiss action does
    	// nothing.
    	String msg = activity.getString(R.string.update_or_not_dlg_msg, app.getToken());
        return new CustomAlertDialogBuilder(activity)
                .setTitle(activity.getString(R.string.update_or_not_dlg_title))
                .setMessage(msg)
                .setConfirmAction(new Runnable() {
                    public void run() {
						checkAndUpdate(app.getChannelId());
                    }
                })
                .setDismissAction(new Runnable() {
                    public void run() {
                    }
                }).create();
    }
    
    protected void checkAndUpdate(String url) {
        PackageRecord pr = PackageRecord.findByPackageName(activity.getContentResolver(), GameCenterConstants.PACKAGE_NAME);
        // A missing record counts as INITIAL, so the check also works before any download has
        // happened.
        PackageState state = (pr == null ? PackageState.INITIAL : pr.getState());
        if (PackageRecord.isDownloading(state)) {
            PackageUtils.showLongToastRes(activity, R.string.app_downloading);
        } else {
        	// Exceptions from removing the old download are swallowed so that the new request is
        	// still sent.
        	try{
        		CacheCleaner.getInstance(activity).removeDownload(activity.getApplicationContext().getPackageName(),
        				0);
        	}catch(Exception e){
        		// ignored
        	}
            sendUpdateRequest(url);
        }
    }
    
    /**
     * Needs a record with a downloaded file for this package. If PackageInstaller.install returns
     * false, it falls back to PackageUtils.installApk with the record's stored app and package
     * names.
     */
    private void downloadAndInstall() {
        ContentResolver cr = activity.getContentResolver();
        PackageRecord pr = PackageRecord.findByPackageName(cr, activity.getPackageName());
        File file = pr.getDownloadedFile(cr);
        AppInfo appInfo = new AppInfo();
        appInfo.packageName = activity.getPackageName();
        appInfo.filePath = file.getAbsolutePath();
		final Handler handler = new Handler();
        if (!PackageInstaller.getInstance(activity).install(activity, file, appInfo, handler)) {
            String appName = pr.getString("app_name");
            String packageName = pr.getString("package_name");
            PackageUtils.installApk(activity, appName, packageName, file);
        }
    }

    private void sendUpdateRequest(String updateUrl) {
    	if (TextUtils.isEmpty(updateUrl)) {
            return;
        }
    	
        // Starts only when the running package equals GameCenterConstants.PACKAGE_NAME. It passes
        // id 0, size 0, action "update" and user agent "" to startDownload, which then starts at
        // once or shows the traffic warning.
        if(StringUtil.isEqual(GameCenterConstants.PACKAGE_NAME, activity.getPackageName())) {
            PackageRecord pr = PackageRecord.findByPackageName(
                    activity.getContentResolver(), activity.getPackageName());
            PackageState oldState = (pr == null ? PackageState.INITIAL : pr.getState());
            CacheCleaner downloader = CacheCleaner.getInstance(activity);
            downloader.startDownload(updateUrl, 0, activity.getPackageName(),
                    activity.getString(R.string.app_name), 0, 0, "", "", null, "update", "");
        }
    }
}

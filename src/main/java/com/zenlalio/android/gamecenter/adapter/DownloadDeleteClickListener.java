/*
 * Handles a DownloadListAdapter row's delete button according to the adapter's mode. Mode 0
 * removes the app's download through CacheCleaner and shows a cancel toast. Mode 1 starts
 * uninstalling the package unless the app is a system app. Other modes and a null app do nothing.
 */
package com.zenlalio.android.gamecenter.adapter;

import android.view.View;

import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.util.CacheCleaner;
import com.zenlalio.android.gamecenter.util.PackageUtils;

class DownloadDeleteClickListener implements View.OnClickListener {
	final DownloadListAdapter adapter;
	final AppInfo app;

	DownloadDeleteClickListener(DownloadListAdapter adapter, AppInfo app) {
		this.adapter = adapter;
		this.app = app;
	}

	@Override
	public void onClick(View v) {
    	if(adapter.mode == 0 ){
    		if(app != null){
    			CacheCleaner.getInstance(adapter.context).removeDownload(app.packageName, app.id);
    			PackageUtils.showShortToast(adapter.context, "已取消下载");
    		}
		} else if(1 == adapter.mode){
			if(app != null){
				if(!app.systemApp){
					PackageUtils.uninstallPackage(adapter.context, null, app.packageName);
				}
			}
		}
	}
}

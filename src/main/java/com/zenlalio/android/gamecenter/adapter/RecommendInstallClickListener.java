/*
 * Handles a RecommendListAdapter row's install button. It looks up the app at the stored position
 * and starts its download through CacheCleaner with the app's URL, id, package, name, size,
 * version code as text, and icon URL.
 */
package com.zenlalio.android.gamecenter.adapter;

import android.view.View;

import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.util.CacheCleaner;
import com.zenlalio.android.gamecenter.util.PackageUtils;

class RecommendInstallClickListener implements View.OnClickListener {
	final RecommendListAdapter adapter;
	final int position;

	RecommendInstallClickListener(RecommendListAdapter adapter, int position) {
		this.adapter = adapter;
		// The position is captured at bind time, so the click acts on whatever app sits at that
		// index when clicked.
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AppInfo appInfo = adapter.getItemAt(position);
		// The formatted file size is what goes in as the action argument.
		String action = PackageUtils.formatFileSize(appInfo.fileSize);
		CacheCleaner.getInstance(adapter.context).startDownload(appInfo.downloadUrl, appInfo.id,
				appInfo.packageName, appInfo.name, appInfo.fileSize,
				String.valueOf(appInfo.versionCode), action, appInfo.iconUrl, null);
	}
}

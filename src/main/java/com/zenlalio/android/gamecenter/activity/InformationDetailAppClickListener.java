/*
 * Opens the VpiDetailApp screen for the app linked to the current information detail. It copies
 * the app's id, title, installed flag, package name, size and version code into separate extras,
 * and also passes the whole appInfo object under "extra_app".
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;

class InformationDetailAppClickListener implements View.OnClickListener {

	final InformationDetailActivity activity;

	InformationDetailAppClickListener(InformationDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		 // Without appInfo the click does nothing.
		 if (activity.appInfo != null) {
			 Intent intent = new Intent();
             intent.setClassName(activity, VpiDetailApp.class.getName());
             intent.putExtra("_id", activity.appInfo.id);
             intent.putExtra("title", activity.appInfo.title);
             intent.putExtra("installed", activity.appInfo.installed);
             intent.putExtra("pkgName", activity.appInfo.packageName);
             intent.putExtra("size", activity.appInfo.size);
             intent.putExtra("versionCode", activity.appInfo.versionCode);
             intent.putExtra("extra_app", activity.appInfo);
             activity.startActivity(intent);
         }
	}
}

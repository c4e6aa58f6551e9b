package com.zenlalio.android.gamecenter.activity;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.model.AppInfo;

/** Shares the shown article's title and web link as plain text through the system chooser. */
class ShareClickListener implements View.OnClickListener {

	final InformationDetailActivity activity;

	ShareClickListener(InformationDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AppInfo app = activity.appInfo;
		String title = app.title != null ? app.title : app.name;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, app.webUrl != null ? title + " " + app.webUrl : title);
		activity.startActivity(Intent.createChooser(intent, null));
	}
}

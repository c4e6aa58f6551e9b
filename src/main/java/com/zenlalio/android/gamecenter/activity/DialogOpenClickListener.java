/*
 * Opens the lottery dialog's URL and then closes the dialog. The dialog's useBrowser flag picks
 * the route: "0" opens the in-app WebActivity with the URL as the "url" extra, and "1" sends an
 * ACTION_VIEW intent to an outside viewer.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialogOpenClickListener implements View.OnClickListener {
	final ActivityMain.LotteryDialog dialog;

	DialogOpenClickListener(ActivityMain.LotteryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String actTypeStr = dialog.lotteryInfo.useBrowser;
		// A null flag is treated as "0", so the in-app page is the default.
		if (actTypeStr == null) {
			actTypeStr = "0";
		}
		if ("0".equals(actTypeStr)) {
			Intent intent = new Intent(dialog.activity, WebActivity.class);
			intent.putExtra("url", dialog.lotteryInfo.url);
			dialog.activity.startActivity(intent);
		} else if ("1".equals(actTypeStr)) {
			Uri uri = Uri.parse(dialog.lotteryInfo.url);
			Intent intentUrl = new Intent(Intent.ACTION_VIEW, uri);
			dialog.activity.startActivity(intentUrl);
		}
		// Runs for every flag value, so any value other than "0" or "1" only closes the dialog.
		dialog.dismiss();
	}
}

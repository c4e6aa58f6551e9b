/*
 * Opens one of two screens when the About screen's disclaimer entry is clicked. It shows the about
 * screen's introText in a WebActivity when that text is present, and the built-in
 * ActivityLawerDisclaimer page otherwise.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.Intent;
import android.view.View;

class AboutDisclaimerClickListener implements android.view.View.OnClickListener {
	
	final ActivityAbout about;

	AboutDisclaimerClickListener(ActivityAbout about) {
		this.about = about;
	}
	
	public void onClick(View v) {
		// A null introText and an empty one both fall through to the built-in page.
		if (null != about.introText && !about.introText.equals("")) {
			Intent intent = new Intent(about,
					WebActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("url", about.introText);
			intent.putExtra("fromdisclaimer", true);
			about.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(about,
					ActivityLawerDisclaimer.class);
			about.startActivity(intent);
		}
	}
}

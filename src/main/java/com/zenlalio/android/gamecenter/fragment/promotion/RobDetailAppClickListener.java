/*
 * Click listener that opens VpiDetailApp from the RobDetail screen, passing that screen's app as
 * the "extra_app" extra.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;

class RobDetailAppClickListener implements View.OnClickListener {

	final RobDetail detail;
	
	RobDetailAppClickListener(RobDetail the) {
		this.detail = the;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClassName(detail, VpiDetailApp.class.getName());
		intent.putExtra("extra_app", detail.app);
		detail.startActivity(intent);
	}

}

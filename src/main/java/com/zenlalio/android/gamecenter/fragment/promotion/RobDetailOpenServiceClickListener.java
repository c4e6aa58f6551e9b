/*
 * Click listener that opens VpiDetailApp from RobDetailOpenService, passing that screen's app as
 * the "extra_app" extra.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;

class RobDetailOpenServiceClickListener implements View.OnClickListener {

	final RobDetailOpenService service;
	
	RobDetailOpenServiceClickListener(RobDetailOpenService the) {
		this.service = the;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClassName(service, VpiDetailApp.class.getName());
		intent.putExtra("extra_app", service.app);
		service.startActivity(intent);
	}

}

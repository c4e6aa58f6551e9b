package com.zenlalio.android.gamecenter.activity;

import android.os.Bundle;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;

/**
 * The disclaimer page that the about screen opens when the server gave no disclaimer address.
 */
public class ActivityLawerDisclaimer extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lawer_disclaimer);
		setActionBarTitleRes(R.string.disclaimer).showHomeAsUp();
		hideActionItems();
	}
}

package com.zenlalio.android.gamecenter.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;

/**
 * Profile edit: the typed text is kept as the user's profile (EditProfileSubmitClickListener).
 */
public class ActivityReport_EditProfile extends BaseActivity {

	EditText contentInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile);
		contentInput = (EditText) findViewById(R.id.edit_profile_input);
		findViewById(R.id.edit_profile_submit).setOnClickListener(
				new EditProfileSubmitClickListener(this));
	}
}

/*
 * Submits the text typed in the edit-profile screen through the NetworkChecker singleton and
 * closes the screen. When the text is empty, the screen stays open and shows a prompt instead.
 */
package com.zenlalio.android.gamecenter.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.bll.NetworkChecker;
import com.zenlalio.android.gamecenter.util.StringUtil;

class EditProfileSubmitClickListener implements android.view.View.OnClickListener {

	final ActivityReport_EditProfile profile;

	EditProfileSubmitClickListener(ActivityReport_EditProfile profile) {
		this.profile = profile;
	}


	public void onClick(View arg0) {
		String feedback = StringUtil.normalize(profile.contentInput
				.getEditableText().toString());
		// TextUtils.isEmpty is true for both null and "", so either result from normalize leads to
		// the toast.
		if (!TextUtils.isEmpty(feedback)) {
			NetworkChecker.getInstance(profile).submit(feedback);
			profile.finish();
		} else {
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(profile,
					profile.getString(R.string.content_first), 0)
					.show();
		}
	}
}

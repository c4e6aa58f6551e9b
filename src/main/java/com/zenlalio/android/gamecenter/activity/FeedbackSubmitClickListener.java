/*
 * Sends the feedback typed in the report screen through the report's online manager, together with
 * the device info from PackageUtils. Replies go to report.handler. An empty entry shows a toast
 * instead.
 */
package com.zenlalio.android.gamecenter.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.util.StringUtil;

 class FeedbackSubmitClickListener implements android.view.View.OnClickListener {

	final ActivityReport report;

	 FeedbackSubmitClickListener(ActivityReport report) {
		this.report = report;
	}

	public void onClick(View arg0) {
		String feedback = StringUtil.normalize(report.feedbackInput
				.getEditableText().toString());
		// A null and an empty normalized string are treated alike, and neither opens dialog 200 or
		// sends a request.
		if (!TextUtils.isEmpty(feedback)) {
			report.showDialog(200);
			report.onlineManager.submitFeedback(1,
					PackageUtils.getDeviceInfo(report), feedback, 1,
							report.handler);
		} else {
			Toast.makeText(report,
					report.getString(R.string.toast_input_feedback), 0)
					.show();
		}
	}
}

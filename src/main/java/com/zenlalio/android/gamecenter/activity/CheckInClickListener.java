/*
 * Starts a check-in request through the person screen's online manager, tagged 202, with replies
 * going to its asyncHandler. It shows a "checking in" toast at once rather than waiting for the
 * reply.
 */
package com.zenlalio.android.gamecenter.activity;

import android.view.View;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.util.PackageUtils;

class CheckInClickListener implements View.OnClickListener {
		final ActivityPerson person;


		// 签到点击
		CheckInClickListener(ActivityPerson person) {
			this.person = person;
		}

		public void onClick(View arg0) {
			person.onlineManager4.checkIn(
					202, person.asyncHandler);
			PackageUtils.showShortToastRes(person.context,
					R.string.checked_in_ing);

		}
	}

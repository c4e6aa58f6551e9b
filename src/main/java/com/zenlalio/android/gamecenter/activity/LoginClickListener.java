/*
 * Checks the login form on click: an empty user id shows a reminder toast, otherwise a logging-in
 * toast is shown and message 114 is posted to the activity.
 */
package com.zenlalio.android.gamecenter.activity;

import android.util.Log;
import android.view.View;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.util.Util;

class LoginClickListener implements View.OnClickListener {
    final ActivityCoolyunLogin activity;

    LoginClickListener(final ActivityCoolyunLogin theActivity) {
        activity = theActivity;
    }

    @Override
    public void onClick(View v) {

        // Both fields are trimmed, so an id of only spaces counts as empty; the password is read
        // but not checked here.
        String loginUserId = activity.idInput.getText().toString().trim();
        String loginPassword = activity.passwordInput.getText().toString().trim();
        if (loginUserId == null || "".equals(loginUserId)) {
            Util.showShortToastRes(activity.getApplicationContext(), R.string.coolyun_id_psd_null_reminder);
        }
        else {
            Log.d("oyj", "mIUserMgr.loginUserImBack");
            Util.showShortToastRes(activity.getApplicationContext(), R.string.login_ing);
            // In LoginHandler, code 114 shows the loading view with the logging-in text.
            activity.postMessage(114, null);
        }
    }
    
}

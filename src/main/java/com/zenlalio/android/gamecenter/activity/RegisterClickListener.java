/*
 * On click, a phone number that is empty after trimming posts message 101, which RegisterHandler
 * shows as a toast; any other input returns without posting.
 */
package com.zenlalio.android.gamecenter.activity;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
    final ActivityCoolyunRegister activity;

    RegisterClickListener(ActivityCoolyunRegister activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String userPhoneStr = activity.phoneInput.getText().toString().trim();
        if (userPhoneStr != null && userPhoneStr.equals("")) {
            activity.postMessage(101, null);
            return;
        }
    }

}

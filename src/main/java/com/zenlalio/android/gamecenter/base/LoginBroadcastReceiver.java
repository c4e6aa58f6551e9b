/*
 * Handles broadcasts for one BaseActivity. The "cy.login.success.broadcast" action asks
 * onlineManager for a list, with results sent to the activity's uiHandler, and refreshes the
 * action bar menu. Any other action clears the static collected-id state.
 */
package com.zenlalio.android.gamecenter.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlalio.android.gamecenter.util.LogUtil;

class LoginBroadcastReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    LoginBroadcastReceiver(final BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();

        if (action.equals("cy.login.success.broadcast")) {
            LogUtil.d("devuser", "Constants.CY_LOGIN_SUCCESS_BROADCAST");
            activity.onlineManager.requestMyList(null, 0, 100, 0, 501, ((BaseActivity)
                activity).uiHandler);
            // The menu refresh is skipped when the activity has no action bar manager.
            if (activity.actionBarManager != null) {
                activity.actionBarManager.refreshMenu();

            }
        } else {
            LogUtil.d("devuser", "collectedResIds.clear()");
            // Both the flag and the set are static, so this reset affects every BaseActivity, not
            // just this receiver's activity.
            BaseActivity.isCollectedGot = false;
            BaseActivity.collectedIds.clear();
        }
    }
}

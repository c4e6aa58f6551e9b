/*
 * Dispatches network results for the detail-more fragment: code 1 passes the message to
 * handleMessage and code 0 schedules a resend.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;

class FragmentDetailMoreHandler extends Handler {

    final FragmentDetailMore owner;

    FragmentDetailMoreHandler(FragmentDetailMore owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Drops every message once the fragment is no longer added, so neither branch runs against
        // a detached fragment.
        if (!this.owner.isAdded()) {
            return;
        }
        switch (msg.what) {
            case 1: // HttpManager.RESULT_OK

                this.owner.handleMessage(msg);
                break;
            case 0: // HttpManager.RESULT_ERROR

                this.owner.resendDelayed(msg);
                break;
        }
    }

}

/*
 * Refreshes the download state on every broadcast it receives by calling the owner's
 * downloadObserver.onChange(true); the action is not checked.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentDetailAppSettingsReceiver extends BroadcastReceiver {

    final FragmentDetailApp owner;

    FragmentDetailAppSettingsReceiver(FragmentDetailApp owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.owner.downloadObserver.onChange(true);
    }

}

package com.zenlalio.android.gamecenter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On a connectivity change, a reload request or the user unlocking the screen: fetches the pushed
 * notices and runs the update check that was deferred until Wi-Fi, each when it is due.
 */
class NetworkStateReceiver extends BroadcastReceiver {
    final GameCenterService service;

    NetworkStateReceiver(GameCenterService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.startGetDataIfNeeded(context);
        service.startUpdateCheckIfNeeded(context);
    }
}

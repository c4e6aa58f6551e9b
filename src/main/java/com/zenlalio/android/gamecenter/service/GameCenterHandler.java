package com.zenlalio.android.gamecenter.service;

import android.os.Handler;
import android.os.Message;

/**
 * Takes the service's timer messages: what 201 means background work is not allowed for the
 * service (the check 60 s after start, or the two-hourly check finding it switched off), so the
 * service stops.
 */
class GameCenterHandler extends Handler {
    final GameCenterService service;

    GameCenterHandler(GameCenterService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 201) {
            service.stopSelf();
        }
    }
}

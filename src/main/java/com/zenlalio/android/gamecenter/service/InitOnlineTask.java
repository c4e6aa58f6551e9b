package com.zenlalio.android.gamecenter.service;

import android.os.AsyncTask;

import com.zenlalio.android.gamecenter.online.NotificationHelper;

/**
 * Runs when the game center has not been opened for three days: reminds the user of it with the
 * welcome notification.
 */
class InitOnlineTask extends AsyncTask<Void, Void, Void> {
    final GameCenterService service;

    InitOnlineTask(GameCenterService service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... params) {
        NotificationHelper.getInstance(service).showWelcomeNotification();
        return null;
    }
}

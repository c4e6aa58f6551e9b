package com.zenlalio.android.gamecenter.service;

import android.os.AsyncTask;

import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.online.NotificationHelper;

/**
 * Push "promotion_activity": once the activity's detail has arrived, shows the notification that
 * opens it.
 */
class UpdateRecordTask extends AsyncTask<Void, Void, Void> {
    final GameCenterService service;
    final PromotionInfo promotion;

    UpdateRecordTask(GameCenterService service, PromotionInfo promotion) {
        this.service = service;
        this.promotion = promotion;
    }

    @Override
    protected Void doInBackground(Void... params) {
        NotificationHelper.getInstance(service).showPromotionNotification(service.lastPushParam,
                promotion);
        return null;
    }
}

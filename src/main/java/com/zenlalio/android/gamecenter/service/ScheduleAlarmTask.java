package com.zenlalio.android.gamecenter.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Schedules the repeating alarm that starts the service again every two hours, so its daily
 * update check and three-day reminder run while it is allowed in the background.
 */
class ScheduleAlarmTask extends AsyncTask<Void, Void, Void> {
    final GameCenterService service;

    ScheduleAlarmTask(GameCenterService service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... params) {
        AlarmManager alarms = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getService(service, 0,
                new Intent(service, GameCenterService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarms.setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + GameCenterService.TWO_HOURS_MILLIS,
                GameCenterService.TWO_HOURS_INTERVAL_MILLIS, operation);
        return null;
    }
}

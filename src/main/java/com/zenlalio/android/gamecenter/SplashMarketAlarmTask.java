package com.zenlalio.android.gamecenter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.zenlalio.android.gamecenter.online.MarketReceiver;

/**
 * Schedules the repeating alarms that MarketReceiver turns into the data sync (daily) and the
 * notice fetch (hourly; the receiver itself lets one through every 6 hours at most).
 */
class SplashMarketAlarmTask extends AsyncTask<Void, Void, Void> {
    final ActivitySplash splash;

    SplashMarketAlarmTask(ActivitySplash splash) {
        this.splash = splash;
    }

    @Override
    protected Void doInBackground(Void... params) {
        schedule(GameCenterConstants.ACTION_SYNC, AlarmManager.INTERVAL_DAY);
        schedule(GameCenterConstants.ACTION_GET_NOTI_DATA, AlarmManager.INTERVAL_HOUR);
        return null;
    }

    private void schedule(String action, long interval) {
        AlarmManager alarms = (AlarmManager) splash.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(action).setClass(splash, MarketReceiver.class);
        PendingIntent operation = PendingIntent.getBroadcast(splash, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval,
            interval, operation);
    }
}

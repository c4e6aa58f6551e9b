package com.zenlalio.android.app.update.device;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Sets and cancels the wake-up alarms of the update queues: at the given time a broadcast with the given action is sent
 * to this app.
 */
public class AlarmScheduler {

    public static PendingIntent scheduleAlarm(Context context, long triggerAtMillis, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pending);
        return pending;
    }

    public static void cancelAlarm(Context context, PendingIntent pending) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pending);
    }
}

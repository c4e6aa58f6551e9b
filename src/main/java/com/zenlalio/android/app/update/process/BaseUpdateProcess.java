package com.zenlalio.android.app.update.process;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.a.a.p;
import com.zenlalio.android.app.update.ResourceLoader;
import com.zenlalio.android.app.update.model2.UpdateSettings;
import com.zenlalio.android.app.update.noha.AppUpdateDelService;
import com.zenlalio.android.app.update.noha.ProcessAppService;

/**
 * One step of handling a push message: execute checks the message and carries it out, returning whether it did.
 */
public abstract class BaseUpdateProcess {

    public abstract boolean execute(Context context);

    /**
     * Posts the message's notification under its create time: a tap hands the data to
     * ProcessAppService, clearing it tells AppUpdateDelService.
     */
    static void notify(Context context, UpdateSettings msg, int type, String data, String title, String text) {
        notify(context, msg, type, data, new Notification.Builder(context).setContentTitle(title).setContentText(text));
    }

    /** As above, for a builder that already holds the texts (and any pictures). */
    static void notify(Context context, UpdateSettings msg, int type, String data, Notification.Builder builder) {
        int id = msg.getCreateTime().intValue();
        Intent open = new Intent(context, ProcessAppService.class);
        Intent delete = new Intent(context, AppUpdateDelService.class);
        for (Intent intent : new Intent[] {open, delete}) {
            intent.putExtra("ota_app_update_type", type);
            intent.putExtra("ota_app_update_data", data);
            intent.putExtra("ota_app_update_msg_id", msg.getCreateTime());
            intent.putExtra("ota_app_update_msg_content", new p().b(msg));
        }
        Notification notification = builder
                .setSmallIcon(ResourceLoader.getInstance().getIdValue2("R.drawable.appupdate_default_icon"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getService(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setDeleteIntent(PendingIntent.getService(context, id, delete, PendingIntent.FLAG_UPDATE_CURRENT))
                .getNotification();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }
}

package com.zenlalio.android.app.update.process;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RemoteViews;

import com.a.a.p;
import com.zenlalio.android.app.update.ResourceLoader;
import com.zenlalio.android.app.update.model.AppUpdateInfo;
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
        post(context, msg, builder(context, msg, type, data, title, text));
    }

    /**
     * Posts an app update's notification (type 202) with the pictures its chain fetched: the icon
     * as the large icon, a background-only picture in place of the texts or else a background
     * picture behind them, and, when asked, the big picture.
     */
    static void notify(Context context, UpdateSettings msg, String data, AppUpdateInfo info, boolean bigPicture) {
        Notification.Builder builder = builder(context, msg, 202, data, info.getAppName(), info.getDescription());
        ResourceLoader res = ResourceLoader.getInstance();
        Bitmap icon = picture(info.isIconDownloaded(), info.getIconPath());
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        Bitmap background = picture(info.isOnlyBgPicDownloaded(), info.getOnlyBgPicPath());
        boolean only = background != null;
        if (!only) {
            background = picture(info.isBgPicDownloaded(), info.getBgPicPath());
        }
        if (background != null) {
            RemoteViews rv = new RemoteViews(context.getPackageName(), res.getIdValue2("R.layout.general_layout"));
            rv.setTextViewText(res.getIdValue2("R.id.title"), info.getAppName());
            rv.setTextViewText(res.getIdValue2("R.id.description"), info.getDescription());
            if (icon != null) {
                rv.setImageViewBitmap(res.getIdValue2("R.id.icon"), icon);
            }
            rv.setImageViewBitmap(res.getIdValue2("R.id.bgpic"), background);
            rv.setViewVisibility(res.getIdValue2("R.id.bgpic"), View.VISIBLE);
            if (only) {
                rv.setViewVisibility(res.getIdValue2("R.id.title"), View.INVISIBLE);
                rv.setViewVisibility(res.getIdValue2("R.id.description"), View.INVISIBLE);
                rv.setViewVisibility(res.getIdValue2("R.id.icon"), View.INVISIBLE);
            }
            builder.setContent(rv);
        }
        Bitmap big = picture(bigPicture && info.isBigPicDownloaded(), info.getBigPicPath());
        if (big != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(big));
        }
        post(context, msg, builder);
    }

    /** The downloaded picture at the path, or null. */
    private static Bitmap picture(boolean downloaded, String path) {
        return downloaded && path != null ? BitmapFactory.decodeFile(path) : null;
    }

    private static Notification.Builder builder(Context context, UpdateSettings msg, int type, String data, String title, String text) {
        int id = msg.getCreateTime().intValue();
        Intent open = new Intent(context, ProcessAppService.class);
        Intent delete = new Intent(context, AppUpdateDelService.class);
        for (Intent intent : new Intent[] {open, delete}) {
            intent.putExtra("ota_app_update_type", type);
            intent.putExtra("ota_app_update_data", data);
            intent.putExtra("ota_app_update_msg_id", msg.getCreateTime());
            intent.putExtra("ota_app_update_msg_content", new p().b(msg));
        }
        return new Notification.Builder(context)
                .setSmallIcon(ResourceLoader.getInstance().getIdValue2("R.drawable.appupdate_default_icon"))
                .setContentTitle(title).setContentText(text).setAutoCancel(true)
                .setContentIntent(PendingIntent.getService(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setDeleteIntent(PendingIntent.getService(context, id, delete, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private static void post(Context context, UpdateSettings msg, Notification.Builder builder) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(msg.getCreateTime().intValue(), builder.getNotification());
    }
}

package com.zenlalio.android.app.update.process;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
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
        notify(context, msg, type, data, new Notification.Builder(context).setContentTitle(title).setContentText(text));
    }

    /** Posts an app update's notification (type 202) with the pictures its chain fetched. */
    static void notify(Context context, UpdateSettings msg, String data, AppUpdateInfo info, boolean bigPicture) {
        Bitmap onlyBackground = picture(info.isOnlyBgPicDownloaded(), info.getOnlyBgPicPath());
        notify(context, msg, 202, data, builder(context, info.getAppName(), info.getDescription(),
                picture(info.isIconDownloaded(), info.getIconPath()),
                onlyBackground != null ? onlyBackground : picture(info.isBgPicDownloaded(), info.getBgPicPath()),
                onlyBackground != null, picture(bigPicture && info.isBigPicDownloaded(), info.getBigPicPath())));
    }

    /**
     * The texts with the fetched pictures, each of which may be null: the icon as the large icon,
     * a background behind the texts or, background only, in their place, and the big picture
     * expanded below them.
     */
    static Notification.Builder builder(Context context, String title, String text, Bitmap icon, Bitmap background, boolean only, Bitmap big) {
        Notification.Builder builder = new Notification.Builder(context).setContentTitle(title).setContentText(text);
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        if (background != null) {
            ResourceLoader res = ResourceLoader.getInstance();
            RemoteViews rv = new RemoteViews(context.getPackageName(), res.getIdValue2("R.layout.general_layout"));
            rv.setTextViewText(res.getIdValue2("R.id.title"), title);
            rv.setTextViewText(res.getIdValue2("R.id.description"), text);
            rv.setImageViewBitmap(res.getIdValue2("R.id.icon"), icon);
            rv.setImageViewBitmap(res.getIdValue2("R.id.bgpic"), background);
            rv.setViewVisibility(res.getIdValue2("R.id.bgpic"), View.VISIBLE);
            if (only) {
                rv.setViewVisibility(res.getIdValue2("R.id.title"), View.INVISIBLE);
                rv.setViewVisibility(res.getIdValue2("R.id.description"), View.INVISIBLE);
                rv.setViewVisibility(res.getIdValue2("R.id.icon"), View.INVISIBLE);
            }
            builder.setContent(rv);
        }
        if (big != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(big));
        }
        return builder;
    }

    /** The downloaded picture at the path, or null. */
    static Bitmap picture(boolean downloaded, String path) {
        return downloaded && !TextUtils.isEmpty(path) ? BitmapFactory.decodeFile(path) : null;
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
            intent.putExtra("ota_app_update_msg_content", new Gson().toJson(msg));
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

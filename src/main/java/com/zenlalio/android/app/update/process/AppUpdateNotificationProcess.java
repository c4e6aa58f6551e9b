package com.zenlalio.android.app.update.process;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.a.a.p;
import com.zenlalio.android.app.update.ResourceLoader;
import com.zenlalio.android.app.update.model.UpdateSettings;

/**
 * A push message of type 203: the web link its error-message field holds, offered in a
 * notification whose tap opens the page. The pictures the link names (big picture, background
 * only, background, icon) are fetched first by the chain PushProcPushweblink$1 to $4.
 */
public class AppUpdateNotificationProcess extends BaseUpdateProcess {

    final com.zenlalio.android.app.update.model2.UpdateSettings message;
    UpdateSettings notificationInfo;
    Context context;

    boolean hasBigPic = false;
    boolean hasOnlyBgPic = false;
    boolean hasBgPic = false;
    boolean hasPushIcon = false;

    int bigPicRetryCount = 3;
    int onlyBgPicRetryCount = 3;
    int bgPicRetryCount = 3;
    int iconRetryCount = 3;

    public AppUpdateNotificationProcess(com.zenlalio.android.app.update.model2.UpdateSettings msg) {
        this.message = msg;
    }

    @Override
    public boolean execute(Context context) {
        this.context = context;
        this.notificationInfo = new p().a(message.getErrorMessage(), UpdateSettings.class);
        this.hasBigPic = !TextUtils.isEmpty(notificationInfo.getBigPicUrl());
        this.hasOnlyBgPic = !TextUtils.isEmpty(notificationInfo.getOnlyBgPicUrl());
        this.hasBgPic = !TextUtils.isEmpty(notificationInfo.getBgPicUrl());
        this.hasPushIcon = !TextUtils.isEmpty(notificationInfo.getIconUrl());
        new Thread(new PushProcPushweblink$1(this)).start();
        return true;
    }

    void runSecondThread() {
        new Thread(new PushProcPushweblink$2(this)).start();
    }

    void runThirdThread() {
        new Thread(new PushProcPushweblink$3(this)).start();
    }

    void runFourthThread() {
        new Thread(new PushProcPushweblink$4(this)).start();
    }

    /** The notification with the downloaded big picture expanded below its texts. */
    boolean showBigPictureNotification(UpdateSettings info) {
        Notification.Builder builder = builder(info);
        builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture(true, info.getBigPicLocalPath())));
        notify(context, message, 203, message.getErrorMessage(), builder);
        return true;
    }

    boolean showNotification(UpdateSettings info) {
        notify(context, message, 203, message.getErrorMessage(), builder(info));
        return true;
    }

    /**
     * The link's texts with the downloaded icon as the large icon; a downloaded background shows
     * behind the texts, a background-only picture in their place.
     */
    private Notification.Builder builder(UpdateSettings info) {
        Notification.Builder builder = new Notification.Builder(context).setContentTitle(info.getAppKey()).setContentText(info.getAppTitle());
        Bitmap icon = picture(hasPushIcon, info.getIconLocalPath());
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        Bitmap bg = hasOnlyBgPic ? picture(true, info.getOnlyBgPicLocalPath()) : picture(hasBgPic, info.getBgPicLocalPath());
        if (bg != null) {
            ResourceLoader res = ResourceLoader.getInstance();
            RemoteViews rv = new RemoteViews(context.getPackageName(), res.getIdValue2("R.layout.general_layout"));
            rv.setTextViewText(res.getIdValue2("R.id.title"), info.getAppKey());
            rv.setTextViewText(res.getIdValue2("R.id.description"), info.getAppTitle());
            rv.setImageViewBitmap(res.getIdValue2("R.id.icon"), icon);
            rv.setImageViewBitmap(res.getIdValue2("R.id.bgpic"), bg);
            rv.setViewVisibility(res.getIdValue2("R.id.bgpic"), View.VISIBLE);
            if (hasOnlyBgPic) {
                rv.setViewVisibility(res.getIdValue2("R.id.title"), View.INVISIBLE);
                rv.setViewVisibility(res.getIdValue2("R.id.description"), View.INVISIBLE);
                rv.setViewVisibility(res.getIdValue2("R.id.icon"), View.INVISIBLE);
            }
            builder.setContent(rv);
        }
        return builder;
    }

    private static Bitmap picture(boolean wanted, String path) {
        return wanted && !TextUtils.isEmpty(path) ? BitmapFactory.decodeFile(path) : null;
    }
}

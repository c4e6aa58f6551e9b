package com.zenlalio.android.app.update.process;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.model.UpdateSettings;

/**
 * A push message of type 203: the web link its error-message field holds, offered in a
 * notification whose tap opens the page. The pictures the link names (big picture, background
 * only, background, icon) are fetched first by the chain PushWebLinkBigPictureTask to
 * PushWebLinkIconTask.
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
        this.notificationInfo = new Gson().fromJson(message.getErrorMessage(), UpdateSettings.class);
        this.hasBigPic = !TextUtils.isEmpty(notificationInfo.getBigPicUrl());
        this.hasOnlyBgPic = !TextUtils.isEmpty(notificationInfo.getOnlyBgPicUrl());
        this.hasBgPic = !TextUtils.isEmpty(notificationInfo.getBgPicUrl());
        this.hasPushIcon = !TextUtils.isEmpty(notificationInfo.getIconUrl());
        new Thread(new PushWebLinkBigPictureTask(this)).start();
        return true;
    }

    void runSecondThread() {
        new Thread(new PushWebLinkOnlyBgPictureTask(this)).start();
    }

    void runThirdThread() {
        new Thread(new PushWebLinkBgPictureTask(this)).start();
    }

    void runFourthThread() {
        new Thread(new PushWebLinkIconTask(this)).start();
    }

    /** The notification with the downloaded big picture expanded below its texts. */
    boolean showBigPictureNotification(UpdateSettings info) {
        notify(context, message, 203, message.getErrorMessage(), builder(info, picture(true, info.getBigPicLocalPath())));
        return true;
    }

    boolean showNotification(UpdateSettings info) {
        notify(context, message, 203, message.getErrorMessage(), builder(info, null));
        return true;
    }

    /** The link's texts with its downloaded icon and background (in place of the texts if background only). */
    private Notification.Builder builder(UpdateSettings info, Bitmap big) {
        Bitmap background = hasOnlyBgPic ? picture(true, info.getOnlyBgPicLocalPath()) : picture(hasBgPic, info.getBgPicLocalPath());
        return builder(context, info.getAppKey(), info.getAppTitle(), picture(hasPushIcon, info.getIconLocalPath()), background, hasOnlyBgPic, big);
    }
}

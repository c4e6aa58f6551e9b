package com.zenlalio.android.app.update.process;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.model.AppUpdateInfo;
import com.zenlalio.android.app.update.model2.UpdateSettings;

/**
 * Offers a pushed app update (type 202) in a notification; its tap starts or downloads the app.
 * The pictures the update names are fetched first, one link after another on their own threads
 * (PushInstallationPromptBigPictureTask to PushInstallationPromptIconTask); the last link posts
 * the notification.
 */
public class PushNotificationProcess extends BaseUpdateProcess {

    Context context;

    final AppUpdateInfo appUpdateInfo;

    final UpdateSettings message = new UpdateSettings();

    // Whether the update names a big, background-only, background picture and an icon.
    boolean hasBanner = false;
    boolean hasPicture = false;
    boolean hasLargeIcon = false;
    boolean hasAppIcon = false;

    // Download attempts of the big, background-only, background picture and the icon.
    int count = 2;
    int level = 2;
    int mode = 2;
    int defaultState = 2;

    public PushNotificationProcess(AppUpdateInfo info, long msgId, String apkPath, String patchMd5) {
        this.appUpdateInfo = info;
        message.setCreateTime(msgId);
        message.setUpdateType(202);
        message.setApkPath(apkPath);
        message.setPatchMd5(patchMd5);
    }

    @Override
    public boolean execute(Context context) {
        this.context = context;
        hasBanner = !TextUtils.isEmpty(appUpdateInfo.getBigPicUrl());
        hasPicture = !TextUtils.isEmpty(appUpdateInfo.getOnlyBgPicUrl());
        hasLargeIcon = !TextUtils.isEmpty(appUpdateInfo.getBgPicUrl());
        hasAppIcon = !TextUtils.isEmpty(appUpdateInfo.getIconUrl());
        new Thread(new PushInstallationPromptBigPictureTask(this)).start();
        return true;
    }

    void runSecondThread() {
        new Thread(new PushInstallationPromptOnlyBgPictureTask(this)).start();
    }

    void runThirdThread() {
        new Thread(new PushInstallationPromptBgPictureTask(this)).start();
    }

    void runFourthThread() {
        new Thread(new PushInstallationPromptIconTask(this)).start();
    }

    void postBigPictureNotification(AppUpdateInfo info) {
        post(info, true);
    }

    void postCustomNotification(AppUpdateInfo info) {
        post(info, false);
    }

    private void post(AppUpdateInfo info, boolean bigPicture) {
        String data = new Gson().toJson(info);
        message.setErrorMessage(data);
        notify(context, message, data, info, bigPicture);
    }
}

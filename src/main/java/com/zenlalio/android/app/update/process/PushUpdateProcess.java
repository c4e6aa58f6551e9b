package com.zenlalio.android.app.update.process;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.model.AppUpdateInfo;
import com.zenlalio.android.app.update.model2.UpdateSettings;

/**
 * A push message of type 202: the app update its error-message field holds, offered in a
 * notification. The pictures the update names are fetched first, one task after another on their
 * own threads: big picture, background-only picture, background picture, icon; the last task
 * sends the notification.
 */
public class PushUpdateProcess extends BaseUpdateProcess {

    Context context;

    final UpdateSettings updateMessage;

    AppUpdateInfo appInfo;

    // Download attempts of the icon, background, background-only and big picture.
    int stateA = 2;
    int stateB = 2;
    int stateC = 2;
    int stateD = 2;

    // Whether the update names a big, background-only, background picture and an icon.
    boolean useNewUi = false;
    boolean hasSecondaryUrl = false;
    boolean hasFullPackage = false;
    boolean hasDownloadUrl = false;

    public PushUpdateProcess(UpdateSettings msg) {
        this.updateMessage = msg;
    }

    @Override
    public boolean execute(Context context) {
        this.context = context;
        appInfo = new Gson().fromJson(updateMessage.getErrorMessage(), AppUpdateInfo.class);
        useNewUi = !TextUtils.isEmpty(appInfo.getBigPicUrl());
        hasSecondaryUrl = !TextUtils.isEmpty(appInfo.getOnlyBgPicUrl());
        hasFullPackage = !TextUtils.isEmpty(appInfo.getBgPicUrl());
        hasDownloadUrl = !TextUtils.isEmpty(appInfo.getIconUrl());
        new Thread(new PushUpdateBigPictureTask(this)).start();
        return true;
    }

    void runDownloadThread() {
        new Thread(new PushUpdateOnlyBgPictureTask(this)).start();
    }

    void runCheckThread() {
        new Thread(new PushUpdateBgPictureTask(this)).start();
    }

    void runInstallThread() {
        new Thread(new PushUpdateIconTask(this)).start();
    }

    void sendBigPictureNotification(AppUpdateInfo info) {
        notify(context, updateMessage, updateMessage.getErrorMessage(), info, true);
    }

    void sendRichNotification(AppUpdateInfo info) {
        notify(context, updateMessage, updateMessage.getErrorMessage(), info, false);
    }
}

package com.zenlalio.android.app.update.process;

import android.content.Context;

import com.a.a.p;
import com.zenlalio.android.app.update.model.AppUpdateInfo;
import com.zenlalio.android.app.update.model2.UpdateSettings;

/**
 * Offers a pushed app update (type 202) in a notification; its tap starts or downloads the app.
 */
public class PushNotificationProcess extends BaseUpdateProcess {

    private final AppUpdateInfo appUpdateInfo;

    private final UpdateSettings message = new UpdateSettings();

    public PushNotificationProcess(AppUpdateInfo info, long msgId, String apkPath, String patchMd5) {
        this.appUpdateInfo = info;
        message.setCreateTime(msgId);
        message.setUpdateType(202);
        message.setApkPath(apkPath);
        message.setPatchMd5(patchMd5);
    }

    @Override
    public boolean execute(Context context) {
        String data = new p().b(appUpdateInfo);
        message.setErrorMessage(data);
        notify(context, message, 202, data, appUpdateInfo.getAppName(), appUpdateInfo.getDescription());
        return true;
    }
}

package com.zenlalio.android.app.update.process;

import android.content.Context;

import com.a.a.p;
import com.zenlalio.android.app.update.model.AppUpdateInfo;
import com.zenlalio.android.app.update.model2.UpdateSettings;

/**
 * A push message of type 202: the app update its error-message field holds, offered in a notification.
 */
public class PushUpdateProcess extends BaseUpdateProcess {

    private final UpdateSettings updateMessage;

    public PushUpdateProcess(UpdateSettings msg) {
        this.updateMessage = msg;
    }

    @Override
    public boolean execute(Context context) {
        AppUpdateInfo info = new p().a(updateMessage.getErrorMessage(), AppUpdateInfo.class);
        notify(context, updateMessage, 202, updateMessage.getErrorMessage(), info.getAppName(), info.getDescription());
        return true;
    }
}

package com.zenlalio.android.app.update.process;

import android.content.Context;

import com.a.a.p;
import com.zenlalio.android.app.update.model.UpdateSettings;

/**
 * A push message of type 203: the web link its error-message field holds, offered in a
 * notification whose tap opens the page.
 */
public class AppUpdateNotificationProcess extends BaseUpdateProcess {

    private final com.zenlalio.android.app.update.model2.UpdateSettings message;

    public AppUpdateNotificationProcess(com.zenlalio.android.app.update.model2.UpdateSettings msg) {
        this.message = msg;
    }

    @Override
    public boolean execute(Context context) {
        UpdateSettings link = new p().a(message.getErrorMessage(), UpdateSettings.class);
        notify(context, message, 203, message.getErrorMessage(), link.getAppKey(), link.getAppTitle());
        return true;
    }
}

package com.zenlalio.android.app.update.process;

import com.zenlalio.android.app.update.model2.UpdateSettings;

/**
 * Picks the process that handles a push message by its update type; null for a type nothing handles.
 */
public class UpdateProcessFactory {

    public static BaseUpdateProcess create(UpdateSettings msg) {
        if (msg == null || msg.getUpdateType() == null) {
            return null;
        }
        switch (msg.getUpdateType()) {
            case 101:
                return new PushProcessAppUpdate(msg);
            case 107:
                return new PushProcessAppInstall(msg);
            case 201:
                return new UpdateNotifier(msg);
            case 202:
                return new PushUpdateProcess(msg);
            case 203:
                return new AppUpdateNotificationProcess(msg);
            default:
                return null;
        }
    }
}

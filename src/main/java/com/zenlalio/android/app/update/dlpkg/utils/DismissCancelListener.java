package com.zenlalio.android.app.update.dlpkg.utils;

import android.content.DialogInterface;

/**
 * The update dialog cancelled with back: closes the manager's dialogs.
 */
public class DismissCancelListener implements DialogInterface.OnCancelListener {

    private final VersionUpdateManager manager;

    public DismissCancelListener(VersionUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        manager.dismissDialogs();
    }
}

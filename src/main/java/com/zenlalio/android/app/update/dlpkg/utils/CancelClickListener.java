package com.zenlalio.android.app.update.dlpkg.utils;

import android.content.DialogInterface;

/**
 * The update dialog's negative button: closes the manager's dialogs.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {

    private final VersionUpdateManager manager;

    public CancelClickListener(VersionUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.dismissDialogs();
    }
}

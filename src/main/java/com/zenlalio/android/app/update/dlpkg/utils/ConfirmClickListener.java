package com.zenlalio.android.app.update.dlpkg.utils;

import android.content.DialogInterface;

/**
 * The update dialog's positive button: asks the server for the new packages.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final VersionUpdateManager manager;

    public ConfirmClickListener(VersionUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        manager.requestUpdate();
    }
}

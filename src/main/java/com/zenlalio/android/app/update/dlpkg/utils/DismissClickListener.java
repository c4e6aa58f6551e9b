package com.zenlalio.android.app.update.dlpkg.utils;

import android.view.View;

/**
 * The upgrade dialog's cancel button: closes the manager's dialogs.
 */
public class DismissClickListener implements View.OnClickListener {

    private final VersionUpdateManager manager;

    public DismissClickListener(VersionUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.dismissDialogs();
    }
}

package com.zenlalio.android.app.update.dlpkg.utils;

import android.view.View;

import com.zenlalio.android.app.update.dlpkg.DownloadInfo;

/**
 * The upgrade dialog's confirm button: closes the dialog and downloads the first package offered.
 */
public class DownloadClickListener implements View.OnClickListener {

    private final VersionUpdateManager manager;

    public DownloadClickListener(VersionUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.dismissDialogs();
        manager.requestDownload(manager.appInfos.get(0).url, DownloadInfo.TYPE_APK);
    }
}

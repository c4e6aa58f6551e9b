package com.zenlalio.android.app.update.dlpkg.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlalio.android.app.update.dlpkg.DownloadTask;

import java.io.File;

/**
 * Runs VersionUpdateManager's steps on the main thread: the dialogs after each server answer, and
 * the install once a download is done.
 */
public class UpdateHandler extends Handler {

    private final VersionUpdateManager manager;

    public UpdateHandler(VersionUpdateManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case VersionUpdateManager.MSG_CHECK_UPDATE:
            manager.showUpdateDialog();
            break;
        case VersionUpdateManager.MSG_DISMISS:
            manager.dismissDialogs();
            break;
        case VersionUpdateManager.MSG_REQUEST_DONE:
            manager.showUpgradeDialog();
            break;
        case VersionUpdateManager.MSG_SHOW_UPDATE:
        case VersionUpdateManager.MSG_SHOW_UPGRADE:
            manager.installDownloadedApk((DownloadTask) msg.obj);
            break;
        case VersionUpdateManager.MSG_INSTALL_DONE:
            // a zip package: unpacked beside itself, then its version is kept for the next request
            manager.srcFile = new File(((DownloadTask) msg.obj).getSavePath());
            manager.dstFile = manager.srcFile.getParentFile();
            if (VersionUpdateManager.unzip(manager.srcFile, manager.dstFile)) {
                manager.saveCpabVersion(manager.appInfos.get(0).version);
            }
            break;
        default:
            break;
        }
    }
}

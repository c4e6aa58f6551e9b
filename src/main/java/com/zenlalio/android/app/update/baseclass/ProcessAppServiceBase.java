package com.zenlalio.android.app.update.baseclass;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.device.AppInfo;
import com.zenlalio.android.app.update.dlpkg.ApplicationDownloadObserver;
import com.zenlalio.android.app.update.dlpkg.DownloadInfo;
import com.zenlalio.android.app.update.dlpkg.DownloadTask;
import com.zenlalio.android.app.update.fop.FAOpe;
import com.zenlalio.android.app.update.model.AppUpdateInfo;
import com.zenlalio.android.app.update.model.ChecksumInfo;
import com.zenlalio.android.app.update.model.SecureInfo;
import com.zenlalio.android.app.update.model.SettingsInfo;
import com.zenlalio.android.app.update.model.UpdateConfig;
import com.zenlalio.android.app.update.model2.DeviceConfig;
import com.zenlalio.android.app.update.model2.UpdateSettings;
import com.zenlalio.android.app.update.model2.VersionInfo;
import com.zenlalio.android.app.update.noha.TransDialog;
import com.zenlalio.android.app.update.weblinkhandler.WebLinkActivity;

/**
 * Carries out what a tapped notification or a prompt asks of ProcessAppService: each start
 * intent becomes a message for ProcessMessageHandler, which calls back the action of its type.
 */
public class ProcessAppServiceBase {

    private final Service service;

    private final Handler handler = new ProcessMessageHandler(this);

    public ProcessAppServiceBase(Service service) {
        this.service = service;
    }

    public void dispatchIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("ota_app_update_bundle_data", intent.getStringExtra("ota_app_update_data"));
        data.putString("ota_app_update_bundle_msg_content", intent.getStringExtra("ota_app_update_msg_content"));
        data.putString("ota_app_update_bundle_msg_download_item", intent.getStringExtra("ota_app_update_msg_download_item"));
        Message msg = handler.obtainMessage(intent.getIntExtra("ota_app_update_type", 0));
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /** Tells the update service that the message's notification was used. */
    void sendMessageId(Long id) {
        Handler updateHandler = AppInfo.getHandler();
        if (updateHandler != null) {
            Message msg = updateHandler.obtainMessage(9);
            msg.getData().putLong("ota_app_update_msg_id", id);
            updateHandler.sendMessage(msg);
        }
    }

    void handleDownloadApp(SettingsInfo info, UpdateSettings msg) {
        new ApplicationDownloadObserver(service).enqueueRecordWithTask(info, msg);
    }

    void handleDirectInstall(UpdateConfig config, UpdateSettings msg) {
        new ApplicationDownloadObserver(service).enqueueRecordDetailed(config, msg);
    }

    void handleDownloadTask(DeviceConfig config) {
        new ApplicationDownloadObserver(service).enqueueInfo(config);
    }

    void handleOpenFile(VersionInfo version) {
        launch(version.getPackageName());
    }

    void launchPackageApp(SecureInfo info, UpdateSettings msg) {
        launch(info.getSessionKey());
    }

    void startServiceFromIntent(ChecksumInfo info, UpdateSettings msg) {
        launch(info.getProductName());
    }

    /** Starts the pushed app, or downloads it when it is not installed. */
    void processPushStartApp2(AppUpdateInfo info, UpdateSettings msg) {
        if (!launch(info.getAppName())) {
            new ApplicationDownloadObserver(service).enqueueUrl(info.getApkUrl(), info.getAppName());
        }
    }

    void processWebLink(com.zenlalio.android.app.update.model.UpdateSettings link, UpdateSettings msg) {
        Intent intent = new Intent(service, WebLinkActivity.class);
        intent.putExtra("ota_app_update_type", 203);
        intent.putExtra("ota_app_update_data", new Gson().toJson(link));
        intent.putExtra("ota_app_update_msg_content", new Gson().toJson(msg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }

    void handleSilentInstall(SecureInfo info, UpdateSettings msg, DownloadInfo item) {
        new FAOpe(service).install(new DownloadTask(item, item.getTempPath(), 0));
    }

    /** Asks the user before installing the downloaded item. */
    void startTransDialog(SecureInfo info, UpdateSettings msg, DownloadInfo item) {
        Intent intent = new Intent(service, TransDialog.class);
        intent.putExtra("ota_app_update_type", 2003);
        intent.putExtra("ota_app_update_data", new Gson().toJson(info));
        intent.putExtra("ota_app_update_msg_content", new Gson().toJson(msg));
        intent.putExtra("ota_app_update_msg_download_item", new Gson().toJson(item));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }

    /** Starts the installed package; false when it has no launcher activity. */
    private boolean launch(String packageName) {
        Intent intent = packageName == null ? null : service.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
        return true;
    }
}

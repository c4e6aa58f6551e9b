package com.zenlalio.android.app.update.baseclass;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.model.ChecksumInfo;
import com.zenlalio.android.app.update.model.AppUpdateInfo;
import com.zenlalio.android.app.update.model.SecureInfo;
import com.zenlalio.android.app.update.model.SettingsInfo;
import com.zenlalio.android.app.update.model.UpdateConfig;
import com.zenlalio.android.app.update.model.UpdateSettings;
import com.zenlalio.android.app.update.model2.DeviceConfig;
import com.zenlalio.android.app.update.model2.VersionInfo;
import com.zenlalio.android.app.update.dlpkg.DownloadInfo;

/**
 * Decodes the JSON payloads carried in message bundles and hands them to the service.
 */
class ProcessMessageHandler extends Handler {
    final ProcessAppServiceBase service;

    ProcessMessageHandler(ProcessAppServiceBase base) {
        this.service = base;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            String json;
            Bundle data;
            switch (message.what) {
                case 101:
                    data = message.getData();
                    SettingsInfo settingsInfo = new Gson().fromJson(data.getString("ota_app_update_bundle_data"), SettingsInfo.class);
                    com.zenlalio.android.app.update.model2.UpdateSettings msgSettings = new Gson().fromJson(data.getString("ota_app_update_bundle_msg_content"), com.zenlalio.android.app.update.model2.UpdateSettings.class);
                    this.service.handleDownloadApp(settingsInfo, msgSettings);
                    return;
                case 102:
                    data = message.getData();
                    SecureInfo secureInfo = new Gson().fromJson(data.getString("ota_app_update_bundle_data"), SecureInfo.class);
                    com.zenlalio.android.app.update.model2.UpdateSettings updateSettings = new Gson().fromJson(data.getString("ota_app_update_bundle_msg_content"), com.zenlalio.android.app.update.model2.UpdateSettings.class);
                    this.service.launchPackageApp(secureInfo, updateSettings);
                    return;
                case 107:
                    data = message.getData();
                    ChecksumInfo checksumInfo = new Gson().fromJson(data.getString("ota_app_update_bundle_data"), ChecksumInfo.class);
                    com.zenlalio.android.app.update.model2.UpdateSettings updateSettings2 = new Gson().fromJson(data.getString("ota_app_update_bundle_msg_content"), com.zenlalio.android.app.update.model2.UpdateSettings.class);
                    this.service.startServiceFromIntent(checksumInfo, updateSettings2);
                    return;
                case 201:
                    data = message.getData();
                    UpdateConfig updateConfig = new Gson().fromJson(data.getString("ota_app_update_bundle_data"), UpdateConfig.class);
                    com.zenlalio.android.app.update.model2.UpdateSettings updateSettings3 = new Gson().fromJson(data.getString("ota_app_update_bundle_msg_content"), com.zenlalio.android.app.update.model2.UpdateSettings.class);
                    this.service.sendMessageId(updateSettings3.getCreateTime());
                    updateSettings3.setSendTime(String.valueOf(System.currentTimeMillis()));
                    this.service.handleDirectInstall(updateConfig, updateSettings3);
                    return;
                case 202:
                    data = message.getData();
                    AppUpdateInfo appUpdateInfo = new Gson().fromJson(data.getString("ota_app_update_bundle_data"), AppUpdateInfo.class);
                    com.zenlalio.android.app.update.model2.UpdateSettings updateSettings4 = new Gson().fromJson(data.getString("ota_app_update_bundle_msg_content"), com.zenlalio.android.app.update.model2.UpdateSettings.class);
                    this.service.sendMessageId(updateSettings4.getCreateTime());
                    updateSettings4.setSendTime(String.valueOf(System.currentTimeMillis()));
                    this.service.processPushStartApp2(appUpdateInfo, updateSettings4);
                    return;
                case 203:
                    data = message.getData();
                    UpdateSettings linkSettings = new Gson().fromJson(data.getString("ota_app_update_bundle_data"), UpdateSettings.class);
                    com.zenlalio.android.app.update.model2.UpdateSettings updateSettings5 = new Gson().fromJson(data.getString("ota_app_update_bundle_msg_content"), com.zenlalio.android.app.update.model2.UpdateSettings.class);
                    this.service.sendMessageId(updateSettings5.getCreateTime());
                    updateSettings5.setSendTime(String.valueOf(System.currentTimeMillis()));
                    this.service.processWebLink(linkSettings, updateSettings5);
                    return;
                case 2000:
                    json = message.getData().getString("ota_app_update_bundle_data");
                    DeviceConfig deviceConfig = new Gson().fromJson(json, DeviceConfig.class);
                    this.service.handleDownloadTask(deviceConfig);
                    return;
                case 2001:
                    json = message.getData().getString("ota_app_update_bundle_data");
                    VersionInfo versionInfo = new Gson().fromJson(json, VersionInfo.class);
                    this.service.handleOpenFile(versionInfo);
                    return;
                case 2003:
                    data = message.getData();

                    String silentItemJson = data.getString("ota_app_update_bundle_msg_download_item");
                    DownloadInfo dlInfo = new Gson().fromJson(silentItemJson, DownloadInfo.class);

                    SecureInfo info = new Gson().fromJson(data.getString("ota_app_update_bundle_data"), SecureInfo.class);
                    com.zenlalio.android.app.update.model2.UpdateSettings settings = new Gson().fromJson(data.getString("ota_app_update_bundle_msg_content"), com.zenlalio.android.app.update.model2.UpdateSettings.class);
                    this.service.handleSilentInstall(info, settings, dlInfo);
                    return;
                case 2004:
                    data = message.getData();

                    String transItemJson = data.getString("ota_app_update_bundle_msg_download_item");
                    DownloadInfo dinfo = new Gson().fromJson(transItemJson, DownloadInfo.class);

                    SecureInfo sinfo = new Gson().fromJson(data.getString("ota_app_update_bundle_data"), SecureInfo.class);
                    com.zenlalio.android.app.update.model2.UpdateSettings sseetings = new Gson().fromJson(data.getString("ota_app_update_bundle_msg_content"), com.zenlalio.android.app.update.model2.UpdateSettings.class);
                    this.service.startTransDialog(sinfo, sseetings, dinfo);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }
}

package com.zenlalio.android.app.update.dlpkg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlalio.android.app.update.fop.FAOpe;
import com.zenlalio.android.app.update.model.SettingsInfo;
import com.zenlalio.android.app.update.model.UpdateConfig;
import com.zenlalio.android.app.update.model2.DeviceConfig;
import com.zenlalio.android.app.update.model2.UpdateSettings;
import com.zenlalio.android.app.update.noha.ProcessAppService;
import com.zenlalio.android.app.update.process.UpdateNotifier;
import com.zenlalio.android.app.update.dlpkg.utils.UpdateInfo;
import com.zenlalio.android.app.update.util.StringUtils;

import java.io.File;

public class ApplicationDownloadObserver implements DownloadStateHandler
{
  private static final int MSG_STATUS = 1;
  private static final int MSG_STATUS_DELAYED = 2;
  private Handler handler = new DownloadHandler(this);
  private Context context;

  public ApplicationDownloadObserver(Context paramContext)
  {
    this.context = paramContext;
  }

  private void notifyStatus(DownloadTask paramDownloadTask)
  {
    Message localMessage1 = Message.obtain();
    localMessage1.obj = paramDownloadTask;
    localMessage1.what = 1;
    this.handler.sendMessage(localMessage1);
    Message localMessage2 = Message.obtain();
    localMessage2.obj = paramDownloadTask;
    localMessage2.what = 2;
    this.handler.sendMessageDelayed(localMessage2, 1500L);
  }

  private void startUpdateService(DownloadTask paramDownloadTask)
  {
    if (paramDownloadTask != null)
    {
      try
      {
        DownloadInfo localDownloadInfo = paramDownloadTask.getInfo();
        UpdateSettings localUpdateSettings = localDownloadInfo.getAppInfo();
        Intent localIntent = new Intent(this.context, ProcessAppService.class);
        localIntent.putExtra("ota_app_update_msg_content", new com.google.gson.Gson().toJson(localUpdateSettings));
        localIntent.putExtra("ota_app_update_data", localDownloadInfo.getChannel());
        localIntent.putExtra("ota_app_update_type", 2006);
        this.context.startService(localIntent);
      }
      catch (Exception localException)
      {
      }
    }
  }

  public void enqueueInfo(DeviceConfig paramDeviceConfig)
  {
    DownloadInfo localDownloadInfo = new DownloadInfo();
    localDownloadInfo.setType(2);
    localDownloadInfo.setName(paramDeviceConfig.getChannel());
    localDownloadInfo.setUrl(paramDeviceConfig.getModel());
    localDownloadInfo.setVisible(false);
    localDownloadInfo.setReferrer(StringUtils.guessFileName(paramDeviceConfig.getModel(), "application/vnd.android.package-archive"));
    localDownloadInfo.setInstallable(false);
    localDownloadInfo.setAutoDelete(false);
    localDownloadInfo.setForceUpdate(true);
    localDownloadInfo.setCategory(paramDeviceConfig.getHardware());
    localDownloadInfo.setChecked(paramDeviceConfig.isForceUpdate());
    localDownloadInfo.setRestartRequired(paramDeviceConfig.isAutoInstall());
    DownloadManagerProvider.getDownloadManager().createTask(localDownloadInfo);
  }

  public void enqueueInfoWithTask(DeviceConfig paramDeviceConfig, UpdateSettings paramUpdateSettings)
  {
    DownloadInfo localDownloadInfo = new DownloadInfo();
    localDownloadInfo.setType(2);
    localDownloadInfo.setName(paramDeviceConfig.getChannel());
    localDownloadInfo.setUrl(paramDeviceConfig.getModel());
    localDownloadInfo.setVisible(false);
    localDownloadInfo.setAppInfo(paramUpdateSettings);
    localDownloadInfo.setReferrer(StringUtils.guessFileName(paramDeviceConfig.getModel(), "application/vnd.android.package-archive"));
    localDownloadInfo.setInstallable(false);
    localDownloadInfo.setAutoDelete(false);
    DownloadManagerProvider.getDownloadManager().createTask(localDownloadInfo);
  }

  public void enqueueRecordDetailed(UpdateConfig paramUpdateConfig, UpdateSettings paramUpdateSettings)
  {
    DownloadInfo localDownloadInfo = new DownloadInfo();
    localDownloadInfo.setType(2);
    localDownloadInfo.setName(paramUpdateConfig.getFileName());
    localDownloadInfo.setFingerprint(paramUpdateConfig.getChangeLog());
    localDownloadInfo.setDescription(paramUpdateConfig.getPreviewUrl());
    localDownloadInfo.setPaused(paramUpdateConfig.isCached());
    localDownloadInfo.setUrl(paramUpdateConfig.getSize());
    localDownloadInfo.setVisible(true);
    localDownloadInfo.setAppInfo(paramUpdateSettings);
    String str = StringUtils.guessFileName(paramUpdateConfig.getSize(), "application/vnd.android.package-archive");
    localDownloadInfo.setInstallable(true);
    localDownloadInfo.setAutoDelete(true);
    localDownloadInfo.setForceUpdate(false);
    localDownloadInfo.setReferrer(str);
    localDownloadInfo.setCategory(paramUpdateConfig.getDeltaUrl2());
    localDownloadInfo.setWifiOnly(paramUpdateConfig.isRetry());
    localDownloadInfo.setTitle(paramUpdateConfig.getSourceTag());
    localDownloadInfo.setUpdateLog(paramUpdateConfig.getSupportedAbis());
    localDownloadInfo.setVersionCode(paramUpdateConfig.getDeviceModel());
    if (!TextUtils.isEmpty(paramUpdateConfig.getSignature()))
      localDownloadInfo.setReplaceExisting(StringUtils.parseBoolean(paramUpdateConfig.getSignature()));
    if (!TextUtils.isEmpty(paramUpdateConfig.getChannel()))
      localDownloadInfo.setHidden(StringUtils.parseBoolean(paramUpdateConfig.getChannel()));
    if (!TextUtils.isEmpty(paramUpdateConfig.getLanguage()))
      localDownloadInfo.setVersionName(paramUpdateConfig.getLanguage());
    if (!TextUtils.isEmpty(paramUpdateConfig.getAutoInstall()))
      localDownloadInfo.setVerified(StringUtils.parseBoolean(paramUpdateConfig.getAutoInstall()));
    if (!TextUtils.isEmpty(paramUpdateConfig.getMaxSdk()))
      localDownloadInfo.setSha1(paramUpdateConfig.getMaxSdk());
    if (!TextUtils.isEmpty(paramUpdateConfig.getHashType()))
      localDownloadInfo.setSignature(paramUpdateConfig.getHashType());
    if (!TextUtils.isEmpty(paramUpdateConfig.getWifiOnly()))
      localDownloadInfo.setDeleteAfterInstall(StringUtils.parseBoolean(paramUpdateConfig.getWifiOnly()));
    if (!TextUtils.isEmpty(paramUpdateConfig.getResumable()))
      localDownloadInfo.setFailed(StringUtils.parseBoolean(paramUpdateConfig.getResumable()));
    if (!TextUtils.isEmpty(paramUpdateConfig.getAutoDownload()))
    {
      boolean bool = StringUtils.parseBoolean(paramUpdateConfig.getAutoDownload());
      boolean cancelled = false;
      if (bool)
        cancelled = paramUpdateConfig.isDebug();
      localDownloadInfo.setCancelled(cancelled);
    }
    if (!TextUtils.isEmpty(paramUpdateConfig.getMinSdk()))
      localDownloadInfo.setSummary(paramUpdateConfig.getMinSdk());
    DownloadManagerProvider.getDownloadManager().createTask(localDownloadInfo);
  }

  public void enqueueRecordWithTask(SettingsInfo paramSettingsInfo, UpdateSettings paramUpdateSettings)
  {
    DownloadInfo localDownloadInfo = new DownloadInfo();
    localDownloadInfo.setType(2);
    localDownloadInfo.setName(paramSettingsInfo.getNickname());
    localDownloadInfo.setUrl(paramSettingsInfo.getUrlPrefix());
    localDownloadInfo.setVisible(false);
    localDownloadInfo.setAppInfo(paramUpdateSettings);
    localDownloadInfo.setReferrer(StringUtils.guessFileName(paramSettingsInfo.getUrlPrefix(), "application/vnd.android.package-archive"));
    localDownloadInfo.setInstallable(false);
    localDownloadInfo.setAutoDelete(true);
    localDownloadInfo.setForceUpdate(false);
    localDownloadInfo.setCategory(paramSettingsInfo.getDeviceKey());
    if (!TextUtils.isEmpty(paramSettingsInfo.getDirEnabled()))
      localDownloadInfo.setSilent(StringUtils.parseBoolean(paramSettingsInfo.getDirEnabled()));
    if (!TextUtils.isEmpty(paramSettingsInfo.getCachePath()))
      localDownloadInfo.setVersionName(paramSettingsInfo.getCachePath());
    if (!TextUtils.isEmpty(paramSettingsInfo.getCrashReport()))
      localDownloadInfo.setVerified(StringUtils.parseBoolean(paramSettingsInfo.getCrashReport()));
    if (!TextUtils.isEmpty(paramSettingsInfo.getDisplayName()))
      localDownloadInfo.setSignature(paramSettingsInfo.getDisplayName());
    if (!TextUtils.isEmpty(paramSettingsInfo.getCompress()))
      localDownloadInfo.setDeleteAfterInstall(StringUtils.parseBoolean(paramSettingsInfo.getCompress()));
    if (!TextUtils.isEmpty(paramSettingsInfo.getProxyHost()))
      localDownloadInfo.setChannel(paramSettingsInfo.getProxyHost());
    if (!TextUtils.isEmpty(paramSettingsInfo.getDebugMode()))
      localDownloadInfo.setInstalling(StringUtils.parseBoolean(paramSettingsInfo.getDebugMode()));
    if (!TextUtils.isEmpty(paramSettingsInfo.getEncrypt()))
      localDownloadInfo.setFailed(StringUtils.parseBoolean(paramSettingsInfo.getEncrypt()));
    if (!TextUtils.isEmpty(paramSettingsInfo.getSortKey()))
      localDownloadInfo.setRetryable(StringUtils.parseBoolean(paramSettingsInfo.getSortKey()));
    if (!TextUtils.isEmpty(paramSettingsInfo.getProxyPort()))
      localDownloadInfo.setExtraInfo(paramSettingsInfo.getProxyPort());
    DownloadManagerProvider.getDownloadManager().createTask(localDownloadInfo);
  }

  public void enqueueRequest(UpdateInfo paramUpdateInfo)
  {
    DownloadManagerProvider.getDownloadManager().setStateHandler(this);
    DownloadInfo localDownloadInfo = new DownloadInfo();
    localDownloadInfo.setType(2);
    localDownloadInfo.setName(paramUpdateInfo.title);
    localDownloadInfo.setUrl(paramUpdateInfo.md5);
    DownloadManagerProvider.getDownloadManager().createTask(localDownloadInfo);
  }

  public void enqueueUrl(String paramString1, String paramString2)
  {
    DownloadManagerProvider.getDownloadManager().setStateHandler(this);
    DownloadInfo localDownloadInfo = new DownloadInfo();
    localDownloadInfo.setType(2);
    localDownloadInfo.setName(paramString2);
    localDownloadInfo.setUrl(paramString1);
    localDownloadInfo.setReferrer(StringUtils.guessFileName(paramString1, "application/vnd.android.package-archive"));
    DownloadManagerProvider.getDownloadManager().createTask(localDownloadInfo);
  }

  public int getAction()
  {
    return 2;
  }

  public void handleTask(DownloadTask paramDownloadTask)
  {
    switch (paramDownloadTask.getInfo().getType())
    {
    case 3:
    case 4:
    case 5:
    default:
      return;
    case 2:
      notifyStatus(paramDownloadTask);
      return;
    case 6:
    }
    startUpdateService(paramDownloadTask);
  }

  final void handleUpdateRecord(DownloadTask paramDownloadTask)
  {
    try
    {
      DownloadInfo localDownloadInfo = paramDownloadTask.getInfo();
      if (localDownloadInfo.isCancelled())
        handleUpdateEntry(paramDownloadTask, localDownloadInfo);
      else
        openWithFileAgent(paramDownloadTask);
    }
    catch (Exception localException)
    {
    }
  }

  private void handleUpdateEntry(DownloadTask task, DownloadInfo paramDownloadInfo) {
    UpdateSettings settings = paramDownloadInfo.getAppInfo();
    if (settings != null) {
      switch (settings.getUpdateType()) {
        case 201:
          startUpdateProcess(task, settings);
          break;
        default:
          break;
      }
    }
  }

  private void startUpdateProcess(DownloadTask task, UpdateSettings settings) {
    com.google.gson.Gson gson = new com.google.gson.Gson();
    UpdateConfig config = gson.fromJson(settings.getErrorMessage(), UpdateConfig.class);
    config.setVerified(true);
    config.setCheckpoint(task.getSavePath());
    config.setAutoDownload(Boolean.toString(false));
    settings.setErrorMessage(gson.toJson(config));
    new UpdateNotifier(settings).execute(context);
  }
  
  private void openApk(DownloadTask task) {
	  File file = new File(task.getSavePath());
	  if (file.exists())
	  {
		  Intent intent = new Intent("android.intent.action.VIEW");
		  intent.setDataAndType(Uri.parse(new StringBuilder().append("file://").append(file.toString()).toString()), "application/vnd.android.package-archive");
		  this.context.startActivity(intent);
	  }
  }

  public void openUrl(String url) {
	  Uri uri = Uri.parse(url);
	  Intent intent = new Intent("android.intent.action.VIEW", uri);
	  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  this.context.startActivity(intent);
  }

  public boolean openWithFileAgent(DownloadTask paramDownloadTask){
	boolean bResult = false;
    try{
      String str = paramDownloadTask.getSavePath();
      FAOpe operator = new FAOpe(this.context);
      if (!TextUtils.isEmpty(str))
        bResult = operator.install(paramDownloadTask);
    }catch(Exception localException){
    	
    }
    return bResult;
  }
  
}

package com.zenlalio.android.app.update.process;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.model.AppUpdateInfo;
import com.zenlalio.android.app.update.model.ChecksumInfo;
import com.zenlalio.android.app.update.model.ExtraInfo;
import com.zenlalio.android.app.update.model.SettingsInfo;
import com.zenlalio.android.app.update.model2.UpdateSettings;
import com.zenlalio.android.app.update.noha.ProcessAppService;
import com.zenlalio.android.app.update.report.ReportInfo;
import com.zenlalio.android.app.update.report.ReportSender;
import com.zenlalio.android.app.update.result.ErrorCodes;
import com.zenlalio.android.app.update.result.UpdateState;
import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.AndroidUtils;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.PackageUtil;
import com.zenlalio.android.app.update.util.StringUtils;

/**
 * Handles a pushed app-update message: parses its settings, checks preconditions, and either
 * reports an error, shows a notification, or starts ProcessAppService.
 */
public class PushProcessAppUpdate extends BaseUpdateProcess
{
  private Context context;
  private boolean hasBigPic = false;
  private boolean hasBgPic = false;
  private boolean hasExtraPic = false;
  private boolean hasOnlyBgPic = false;
  private boolean hasPushIcon = false;
  private int messageId = 0;
  private UpdateSettings message;
  private SettingsInfo updateData;

  public PushProcessAppUpdate(UpdateSettings paramUpdateSettings)
  {
    this.message = paramUpdateSettings;
    // The create time is truncated to int, so large values wrap.
    this.messageId = this.message.getCreateTime().intValue();
  }

  /**
   * Serializes product name, hash and salt as JSON into the proxy port field; any failure leaves
   * that field unchanged.
   */
  private void buildAppData(SettingsInfo paramSettingsInfo)
  {
    try
    {
      ChecksumInfo localChecksumInfo = new ChecksumInfo();
      localChecksumInfo.setProductName(paramSettingsInfo.getPathRoot());
      localChecksumInfo.setHash(paramSettingsInfo.getSortOrder());
      localChecksumInfo.setSalt(paramSettingsInfo.getSortField());
      String str = new Gson().toJson(localChecksumInfo);
      this.updateData.setProxyPort(str);
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Packs the notification fields as JSON into the proxy host field, tagged with type code 202 and
   * the message's APK path and patch MD5.
   */
  private void buildPushData(SettingsInfo paramSettingsInfo)
  {
    try
    {
      ExtraInfo localExtraInfo = new ExtraInfo();
      localExtraInfo.setName(paramSettingsInfo.getTagName());
      localExtraInfo.setDownloadUrl(paramSettingsInfo.getDataDir());
      localExtraInfo.setEnabled(paramSettingsInfo.getDirEnabled());
      localExtraInfo.setInstallPath(paramSettingsInfo.getIdPrefix());
      localExtraInfo.setInstallDir(paramSettingsInfo.getIdSuffix());
      localExtraInfo.setBuildId(paramSettingsInfo.getBannerText());
      localExtraInfo.setBuildTime(paramSettingsInfo.getBannerUrl());
      localExtraInfo.setOsName(paramSettingsInfo.getOkText());
      localExtraInfo.setOsType(paramSettingsInfo.getOkUrl());
      localExtraInfo.setBranch(paramSettingsInfo.getButtonText());
      localExtraInfo.setBundleName(paramSettingsInfo.getButtonUrl());
      localExtraInfo.setRebootRequired(paramSettingsInfo.getRetry());
      localExtraInfo.setPublisher(paramSettingsInfo.getPathRoot());
      localExtraInfo.setAuthor(paramSettingsInfo.getActionName());
      localExtraInfo.setSummary(paramSettingsInfo.getSubtitle());
      localExtraInfo.setChannelName(paramSettingsInfo.getCaption());
      localExtraInfo.setPublishedAt(this.message.getCreateTime());
      localExtraInfo.setTypeCode(Integer.valueOf(202));
      localExtraInfo.setReason(this.message.getApkPath());
      localExtraInfo.setRequired(this.message.getPatchMd5());
      String str = new Gson().toJson(localExtraInfo);
      this.updateData.setProxyHost(str);
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Returns true only when the target package name ends with this app's own package name, and
   * marks the update as silent in that case.
   */
  private boolean isInstalled()
  {
    try
    {
      // This is a suffix match, so any package ending with this name also matches.
      if ((!TextUtils.isEmpty(this.updateData.getPathRoot())) && (this.updateData.getPathRoot().endsWith(this.context.getPackageName())))
      {
        this.updateData.setSilent(true);
        return true;
      }
      return false;
    }
    catch (Exception localException)
    {
    }
    return false;
  }

  /**
   * The version string is sent as given; a success report passes an empty string.
   */
  private void reportResult(boolean paramBoolean, String paramString, UpdateSettings paramUpdateInformation)
  {
    ReportInfo localReportInfo = new ReportInfo();
    if (paramBoolean)
    {
      localReportInfo.setAppName("succeed");
      localReportInfo.setAppSign("SUCCESS");
    }
    else
    {
      localReportInfo.setAppName("failed");
      localReportInfo.setAppSign("FAIL");
    }
    localReportInfo.setAppVersion(paramString);
    ReportSender.sendReport(paramUpdateInformation, localReportInfo);
  }

  private void sendPushNotification(SettingsInfo paramSettingsInfo)
  {
    AppUpdateInfo localAppUpdateInfo = new AppUpdateInfo();
    localAppUpdateInfo.setIconPath(paramSettingsInfo.getTagName());
    localAppUpdateInfo.setDescription(paramSettingsInfo.getDataDir());
    localAppUpdateInfo.setEnabled(paramSettingsInfo.getDirEnabled());
    localAppUpdateInfo.setApkUrl(paramSettingsInfo.getIdPrefix());
    localAppUpdateInfo.setApkPath(paramSettingsInfo.getIdSuffix());
    localAppUpdateInfo.setSign(paramSettingsInfo.getBannerText());
    localAppUpdateInfo.setExtra(paramSettingsInfo.getBannerUrl());
    localAppUpdateInfo.setChannelId(paramSettingsInfo.getOkText());
    localAppUpdateInfo.setMaxRetry(paramSettingsInfo.getOkUrl());
    localAppUpdateInfo.setStartDate(paramSettingsInfo.getButtonText());
    localAppUpdateInfo.setEndDate(paramSettingsInfo.getButtonUrl());
    localAppUpdateInfo.setPaused(paramSettingsInfo.getRetry());
    localAppUpdateInfo.setAppName(paramSettingsInfo.getPathRoot());
    localAppUpdateInfo.setResumable(false);
    localAppUpdateInfo.setAppId(paramSettingsInfo.getActionName());
    localAppUpdateInfo.setAppVersion(paramSettingsInfo.getSubtitle());
    localAppUpdateInfo.setStatus(paramSettingsInfo.getCaption());
    localAppUpdateInfo.setInstalled(paramSettingsInfo.getNickname());
    localAppUpdateInfo.setActive(false);
    new PushNotificationProcess(localAppUpdateInfo, this.message.getCreateTime().longValue(), this.message.getApkPath(), this.message.getPatchMd5()).execute(this.context);
  }

  /**
   * Checks run in a fixed order and the first failing one sets the code: missing URL prefix (4),
   * unsupported SDK (11), low storage (0), then installed-package checks (10, 13, 14), or not
   * installed with hasBgPic (9).
   */
  public UpdateState checkStatus()
  {
    UpdateState localUpdateState = new UpdateState();
    PackageUtil localPackageUtil = new PackageUtil(this.context);
    boolean b1 = localPackageUtil.isInstalled(this.updateData.getPathRoot());
    boolean b2 = StringUtils.parseBoolean(this.updateData.getRootDir());
    boolean b3 = AndroidUtils.isSdkSupported(this.updateData.getMimeType());
    boolean b4 = checkTime();
    boolean b5 = true;
    // A silent update compares against this app's own version; otherwise it compares against the
    // target package.
    boolean b6 = this.updateData.getSilent() ? localPackageUtil.isVersionNotNewer(this.context, this.updateData.getVersionLabel()) : localPackageUtil.isPackageVersionNotNewer(this.context, this.updateData.getPathRoot(), this.updateData.getVersionLabel());
    // b5 stays true when there is no source version, so code 14 cannot be set.
    if (!TextUtils.isEmpty(this.updateData.getSourceUrl()))
      b5 = localPackageUtil.isPackageVersionEqual(this.context, this.updateData.getPathRoot(), this.updateData.getSourceUrl());
    try
    {
      if (TextUtils.isEmpty(this.updateData.getUrlPrefix()))
      {
        localUpdateState.setEnabled(true);
        localUpdateState.setCode(4);
        localUpdateState.setTitle(ErrorCodes.appErrors.getMessage(localUpdateState.getCode()));
      }
      else if (!b3)
      {
        localUpdateState.setEnabled(true);
        localUpdateState.setCode(11);
        if (TextUtils.isEmpty(this.updateData.getMimeType()))
          localUpdateState.setTitle(ErrorCodes.appErrors.getMessage(localUpdateState.getCode()));
        else
          localUpdateState.setTitle(ErrorCodes.appErrors.getMessage(localUpdateState.getCode()) + "! [Apk needs " + AndroidUtils.getVersionNameFromString(this.updateData.getMimeType()) + ", Phone is " + AndroidUtils.getVersionName(AndroidUtils.getSdkVersion()) + "]");
      }
      else if (!b4)
      {
        localUpdateState.setEnabled(true);
        localUpdateState.setCode(0);
        localUpdateState.setTitle(ErrorCodes.spaceErrors.getMessage(localUpdateState.getCode()));
      }
      else if (b1)
      {
        if (this.hasPushIcon)
        {
          localUpdateState.setEnabled(true);
          localUpdateState.setCode(10);
          localUpdateState.setTitle(ErrorCodes.appErrors.getMessage(localUpdateState.getCode()));
        }
        else if (b6)
        {
          // When the installed version is not newer and b2 is true, no error is set, and execution
          // falls through to startService.
          if (!b2)
          {
            localUpdateState.setEnabled(true);
            localUpdateState.setCode(13);
            localUpdateState.setTitle(ErrorCodes.appErrors.getMessage(localUpdateState.getCode()));
          }
        }
        else if (!b5)
        {
          localUpdateState.setEnabled(true);
          localUpdateState.setCode(14);
          localUpdateState.setTitle(ErrorCodes.appErrors.getMessage(localUpdateState.getCode()) + ",current version is " + localPackageUtil.getPackageVersionCode(this.context, this.updateData.getPathRoot()));
        }
      }
      else if ((!b1) && (this.hasBgPic))
      {
        localUpdateState.setEnabled(true);
        localUpdateState.setCode(9);
        localUpdateState.setTitle(ErrorCodes.appErrors.getMessage(localUpdateState.getCode()));
      }
      // Any state without a path gets the "OTHER_EXCEPTION" path, including the no-error state.
      if (TextUtils.isEmpty(localUpdateState.getPath()))
        localUpdateState.setPath("OTHER_EXCEPTION");
    }
    catch (Exception localException)
    {
    }
    return localUpdateState;
  }

  /**
   * Returns true when no size is given or when parsing fails; otherwise it checks free space in
   * the download directory.
   */
  public boolean checkTime()
  {
    boolean bool = true;
    try
    {
      if (!TextUtils.isEmpty(this.updateData.getShareText()))
      {
        long l1 = Long.parseLong(this.updateData.getShareText());
        FileOperationController fileOperationController = new FileOperationController();
        bool = fileOperationController.isSpaceAvailable(l1, UpdateConstants.DOWNLOAD_DIR);
      }
    }
    catch (Exception localException)
    {
    }
    return bool;
  }

  /**
   * The message's error-message field carries the JSON settings. If parsing gives null, process
   * throws, because this method catches nothing.
   */
  @Override
  public boolean execute(Context paramContext)
  {
    this.context = paramContext;
    String str = this.message.getErrorMessage();
    this.updateData = new Gson().fromJson(str, SettingsInfo.class);
    return process(false);
  }

  /**
   * The flags must be set before checkStatus, which reads hasPushIcon and hasBgPic.
   */
  private boolean process(boolean paramBoolean)
  {
    this.updateData.setFilterName(this.message.getAppKey());
    this.hasBigPic = isInstalled();
    if (!TextUtils.isEmpty(this.updateData.getOptional()))
      this.hasBgPic = StringUtils.parseBoolean(this.updateData.getOptional());
    if (!TextUtils.isEmpty(this.updateData.getIgnoreCase()))
      this.hasPushIcon = StringUtils.parseBoolean(this.updateData.getIgnoreCase());
    if (!TextUtils.isEmpty(this.updateData.getDebugMode()))
      this.hasOnlyBgPic = StringUtils.parseBoolean(this.updateData.getDebugMode());
    if (this.hasOnlyBgPic)
      buildPushData(this.updateData);
    if (!TextUtils.isEmpty(this.updateData.getSortKey()))
      this.hasExtraPic = StringUtils.parseBoolean(this.updateData.getSortKey());
    if (this.hasExtraPic)
      buildAppData(this.updateData);
    UpdateState localUpdateState = checkStatus();
    if (localUpdateState.isEnabled())
    {
      // Only codes 10 and 13 can turn into a notification, and only when hasOnlyBgPic is set;
      // every other error is reported.
      boolean bool = (localUpdateState.getCode() == 10) || (localUpdateState.getCode() == 13);
      if ((this.hasOnlyBgPic) && (bool))
      {
        // The success report is sent before the notification, so it is logged even if posting
        // fails.
        reportResult(true, "", this.message);
        sendPushNotification(this.updateData);
      }
      else
      {
        ErrorCodes.reportError(this.message, localUpdateState);
      }
    }
    else
    {
      // Only this path can return true; the error and notification paths return false.
      paramBoolean = startService();
    }
    return paramBoolean;
  }

  /**
   * Update type 101; the settings and the full message go in as JSON extras. Returns false if
   * starting the service throws.
   */
  public boolean startService()
  {
    boolean bool;
    try
    {
      Intent localIntent = new Intent(this.context, ProcessAppService.class);
      localIntent.putExtra("ota_app_update_type", 101);
      localIntent.putExtra("ota_app_update_data", new Gson().toJson(this.updateData));
      localIntent.putExtra("ota_app_update_msg_id", this.message.getCreateTime());
      localIntent.putExtra("ota_app_update_msg_content", new Gson().toJson(this.message));
      this.context.startService(localIntent);
      bool = true;
      return bool;
    }
    catch (Exception localException)
    {
    }
    return false;
  }
}

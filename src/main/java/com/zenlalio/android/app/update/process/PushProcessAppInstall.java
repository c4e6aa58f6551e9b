package com.zenlalio.android.app.update.process;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.model.ChecksumInfo;
import com.zenlalio.android.app.update.model2.UpdateSettings;
import com.zenlalio.android.app.update.noha.ProcessAppService;
import com.zenlalio.android.app.update.result.ErrorCodes;
import com.zenlalio.android.app.update.result.UpdateState;
import com.zenlalio.android.app.update.util.PackageUtil;

/**
 * Handles a pushed install message: parses a checksum payload, validates it, and either reports an
 * error or starts ProcessAppService.
 */
public class PushProcessAppInstall extends BaseUpdateProcess
{
  private ChecksumInfo checksum;
  private Context context;
  private int messageId = 0;
  private UpdateSettings message;

  public PushProcessAppInstall(UpdateSettings paramUpdateSettings)
  {
    this.message = paramUpdateSettings;
    this.messageId = this.message.getCreateTime().intValue();
  }

  public UpdateState checkStatus()
  {
    UpdateState localUpdateState = new UpdateState();
    if (this.checksum == null)
    {
      localUpdateState.setEnabled(true);
      localUpdateState.setCode(6);
      localUpdateState.setTitle(ErrorCodes.appErrors.getMessage(localUpdateState.getCode()));
      localUpdateState.setPath("OTHER_EXCEPTION");
      return localUpdateState;
    }
    PackageUtil localPackageUtil = new PackageUtil(this.context);
    // The package checks run before the empty-name check, so they may receive an empty name.
    boolean bool1 = localPackageUtil.isInstalled(this.checksum.getProductName());
    boolean bool2 = true;
    // Apps that are not installed are treated as enabled, so only the not-installed code (9)
    // applies to them.
    if (bool1)
      bool2 = localPackageUtil.isAppEnabled(this.checksum.getProductName());
    try
    {
      // Order: empty name (6), empty hash (15), not installed (9), disabled (28).
      if (TextUtils.isEmpty(this.checksum.getProductName()))
      {
        localUpdateState.setEnabled(true);
        localUpdateState.setCode(6);
        localUpdateState.setTitle(ErrorCodes.appErrors.getMessage(localUpdateState.getCode()));
      }
      else if (TextUtils.isEmpty(this.checksum.getHash()))
      {
        localUpdateState.setEnabled(true);
        localUpdateState.setCode(15);
        localUpdateState.setTitle(ErrorCodes.appErrors.getMessage(localUpdateState.getCode()));
      }
      else if (!bool1)
      {
        localUpdateState.setEnabled(true);
        localUpdateState.setCode(9);
        localUpdateState.setTitle(ErrorCodes.appErrors.getMessage(localUpdateState.getCode()));
      }
      else if (!bool2)
      {
        localUpdateState.setEnabled(true);
        localUpdateState.setCode(28);
        localUpdateState.setTitle(ErrorCodes.appErrors.getMessage(localUpdateState.getCode()));
      }
      // States without a path are given "OTHER_EXCEPTION", even when there is no error.
      if (TextUtils.isEmpty(localUpdateState.getPath()))
        localUpdateState.setPath("OTHER_EXCEPTION");
    }
    catch (Exception localException)
    {
    }
    return localUpdateState;
  }

  @Override
  public boolean execute(Context paramContext)
  {
    this.context = paramContext;
    String str = this.message.getErrorMessage();
    // A null parse result is reported by checkStatus as an empty name (6).
    this.checksum = new Gson().fromJson(str, ChecksumInfo.class);
    return process(false);
  }

  /**
   * Returns true only when the service was started.
   */
  private boolean process(boolean paramBoolean)
  {
    UpdateState localUpdateState = checkStatus();
    if (localUpdateState.isEnabled())
      ErrorCodes.reportError(this.message, localUpdateState);
    else
      paramBoolean = startService();
    return paramBoolean;
  }

  /**
   * Install type 107, with the checksum and the message sent as JSON. Returns false if starting
   * the service throws.
   */
  public boolean startService()
  {
    boolean bool;
    try
    {
      Intent localIntent = new Intent(this.context, ProcessAppService.class);
      localIntent.putExtra("ota_app_update_type", 107);
      localIntent.putExtra("ota_app_update_data", new Gson().toJson(this.checksum));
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

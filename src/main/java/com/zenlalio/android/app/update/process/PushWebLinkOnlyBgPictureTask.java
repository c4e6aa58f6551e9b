package com.zenlalio.android.app.update.process;

import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.AndroidUtils;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.StringUtils;

/**
 * Second link: fetches the background-only picture if needed, then hands off to runThirdThread.
 */
class PushWebLinkOnlyBgPictureTask
  implements Runnable
{
  final AppUpdateNotificationProcess process;

  PushWebLinkOnlyBgPictureTask(AppUpdateNotificationProcess paramAppUpdateNotificationProcess)
  {
    this.process = paramAppUpdateNotificationProcess;
  }

  @Override
  public void run()
  {
    boolean handedOff = false;
    try
    {
      // Skipped below Ice Cream Sandwich, when no background-only picture is wanted, or when a
      // matching file with the expected MD5 already exists.
      if ((this.process.hasOnlyBgPic) && (AndroidUtils.isIceCreamSandwichOrLater()) && (!FileOperationController.isFileExists(this.process.notificationInfo.getOnlyBgPicFilePath(), this.process.notificationInfo.getOnlyBgPicFileName(), this.process.notificationInfo.getOnlyBgPicMd5())))
      {
        boolean b = false;
        FileOperationController fileOperationController = new FileOperationController(this.process.context);
        String newOnlyBgPicFileName = "";
        // Name comes from the URL's last path segment, or "onlybgpic" plus the message create time
        // plus ".png" when the URL is empty.
        if (!TextUtils.isEmpty(this.process.notificationInfo.getOnlyBgPicUrl()))
          newOnlyBgPicFileName = StringUtils.replaceBlankChars(this.process.notificationInfo.getOnlyBgPicUrl().substring(this.process.notificationInfo.getOnlyBgPicUrl().lastIndexOf("/") + 1, this.process.notificationInfo.getOnlyBgPicUrl().length()));
        else
          newOnlyBgPicFileName = "onlybgpic" + this.process.message.getCreateTime().toString() + ".png";
        this.process.notificationInfo.setOnlyBgPicLocalPath(UpdateConstants.FILEPUSH_ROOT_DIR + newOnlyBgPicFileName);
        // retry the download with a growing pause between attempts
        for (int i = 0; i < this.process.onlyBgPicRetryCount; ++i)
        {
          b = fileOperationController.downloadImage(this.process.notificationInfo.getOnlyBgPicUrl(), UpdateConstants.FILEPUSH_ROOT_DIR, newOnlyBgPicFileName, this.process.notificationInfo.getOnlyBgPicMd5());
          if (b)
            break;
          try
          {
            // With onlyBgPicRetryCount of 3, the waits are 2 s and 4 s, then 6 s after the last
            // failed try.
            Thread.sleep(2000L * (i + 1));
          }
          catch (InterruptedException localInterruptedException)
          {
          }
        }
        if (b)
          this.process.notificationInfo.setOnlyBgPicDownloaded(true);
        else
        {
          this.process.notificationInfo.setOnlyBgPicDownloaded(false);
          // Failure clears hasOnlyBgPic so later steps do not rely on a missing file.
          this.process.hasOnlyBgPic = false;
        }
      }
      // Runs whether the picture was downloaded, failed or skipped.
      handedOff = true;
      this.process.runThirdThread();
    }
    catch (Exception localException)
    {
      Log.w("PushProcPushweblink", "background-only picture step failed", localException);
      if (!handedOff)
      {
        this.process.hasOnlyBgPic = false;
        this.process.runThirdThread();
      }
    }
  }
}

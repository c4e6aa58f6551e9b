package com.zenlalio.android.app.update.process;

import android.text.TextUtils;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.AndroidUtils;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.StringUtils;

/**
 * Third link: fetches the background picture if needed, then hands off to runFourthThread.
 */
class PushWebLinkBgPictureTask
  implements Runnable
{
  final AppUpdateNotificationProcess process;

  PushWebLinkBgPictureTask(AppUpdateNotificationProcess paramAppUpdateNotificationProcess)
  {
    this.process = paramAppUpdateNotificationProcess;
  }

  @Override
  public void run()
  {
    try
    {
      // Requires Ice Cream Sandwich or later; an existing file with the expected MD5 skips the
      // download.
      if ((this.process.hasBgPic) && (AndroidUtils.isIceCreamSandwichOrLater()) && (!FileOperationController.isFileExists(this.process.notificationInfo.getBgPicFilePath(), this.process.notificationInfo.getBgPicFileName(), this.process.notificationInfo.getBgPicMd5())))
      {
        boolean b = false;
        FileOperationController fileOperationController = new FileOperationController(this.process.context);
        String newBgPicFileName = "";
        // With no URL, the name falls back to "bgpic" plus the message create time plus ".png".
        if (!TextUtils.isEmpty(this.process.notificationInfo.getBgPicUrl()))
          newBgPicFileName = StringUtils.replaceBlankChars(this.process.notificationInfo.getBgPicUrl().substring(this.process.notificationInfo.getBgPicUrl().lastIndexOf("/") + 1, this.process.notificationInfo.getBgPicUrl().length()));
        else
          newBgPicFileName = "bgpic" + this.process.message.getCreateTime().toString() + ".png";
        this.process.notificationInfo.setBgPicLocalPath(UpdateConstants.PUSH_ROOT_DIR + newBgPicFileName);
        // retry the download with a growing pause between attempts
        for (int i = 0; i < this.process.bgPicRetryCount; ++i)
        {
          b = fileOperationController.downloadImage(this.process.notificationInfo.getBgPicUrl(), UpdateConstants.PUSH_ROOT_DIR, newBgPicFileName, this.process.notificationInfo.getBgPicMd5());
          if (b)
            break;
          try
          {
            // The pause is 2000 ms times the attempt number, so it grows by 2 s per failure.
            Thread.sleep(2000L * (i + 1));
          }
          catch (InterruptedException localInterruptedException)
          {
          }
        }
        if (b)
          this.process.notificationInfo.setBgPicDownloaded(true);
        else
        {
          this.process.notificationInfo.setBgPicDownloaded(false);
          // Failure clears hasBgPic.
          this.process.hasBgPic = false;
        }
      }
    }
    catch (Exception localException)
    {
      // Any failure while preparing the background picture drops it, but the chain still goes on.
      this.process.hasBgPic = false;
    }
    this.process.runFourthThread();
  }
}

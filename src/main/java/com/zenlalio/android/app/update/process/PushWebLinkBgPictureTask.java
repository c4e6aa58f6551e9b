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
  final AppUpdateNotificationProcess this$0;

  PushWebLinkBgPictureTask(AppUpdateNotificationProcess paramAppUpdateNotificationProcess)
  {
    this.this$0 = paramAppUpdateNotificationProcess;
  }

  @Override
  public void run()
  {
    try
    {
      // Requires Ice Cream Sandwich or later; an existing file with the expected MD5 skips the
      // download.
      if ((this.this$0.hasBgPic) && (AndroidUtils.isIceCreamSandwichOrLater()) && (!FileOperationController.isFileExists(this.this$0.notificationInfo.getBgPicFilePath(), this.this$0.notificationInfo.getBgPicFileName(), this.this$0.notificationInfo.getBgPicMd5())))
      {
        boolean b = false;
        FileOperationController fileOperationController = new FileOperationController(this.this$0.context);
        String newBgPicFileName = "";
        // With no URL, the name falls back to "bgpic" plus the message create time plus ".png".
        if (!TextUtils.isEmpty(this.this$0.notificationInfo.getBgPicUrl()))
          newBgPicFileName = StringUtils.replaceBlankChars(this.this$0.notificationInfo.getBgPicUrl().substring(this.this$0.notificationInfo.getBgPicUrl().lastIndexOf("/") + 1, this.this$0.notificationInfo.getBgPicUrl().length()));
        else
          newBgPicFileName = "bgpic" + this.this$0.message.getCreateTime().toString() + ".png";
        this.this$0.notificationInfo.setBgPicLocalPath(UpdateConstants.PUSH_ROOT_DIR + newBgPicFileName);
        // retry the download with a growing pause between attempts
        for (int i = 0; i < this.this$0.bgPicRetryCount; ++i)
        {
          b = fileOperationController.downloadImage(this.this$0.notificationInfo.getBgPicUrl(), UpdateConstants.PUSH_ROOT_DIR, newBgPicFileName, this.this$0.notificationInfo.getBgPicMd5());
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
          this.this$0.notificationInfo.setBgPicDownloaded(true);
        else
        {
          this.this$0.notificationInfo.setBgPicDownloaded(false);
          // Failure clears hasBgPic.
          this.this$0.hasBgPic = false;
        }
      }
    }
    catch (Exception localException)
    {
      // Any failure while preparing the background picture drops it, but the chain still goes on.
      this.this$0.hasBgPic = false;
    }
    this.this$0.runFourthThread();
  }
}

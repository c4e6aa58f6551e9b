package com.zenlalio.android.app.update.process;

import android.text.TextUtils;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.AndroidUtils;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.StringUtils;

/**
 * First link of the install-prompt chain: fetches the banner into the big-picture slot, then calls
 * runSecondThread.
 */
class PushInstallationPromptBigPictureTask
  implements Runnable
{
  final PushNotificationProcess process;

  PushInstallationPromptBigPictureTask(PushNotificationProcess paramPushNotificationProcess)
  {
    this.process = paramPushNotificationProcess;
  }

  @Override
  public void run()
  {
    try
    {
      // No existing-file check here, so the download runs whenever hasBanner is set on Jelly Bean
      // or later.
      if ((this.process.hasBanner) && (AndroidUtils.isJellyBeanOrLater()))
      {
        boolean b = false;
        FileOperationController fileOperationController = new FileOperationController(this.process.context);
        String newBigPicFileName = "";
        // With no URL, the name falls back to "bigpic" plus the message create time plus ".png".
        if (!TextUtils.isEmpty(this.process.appUpdateInfo.getBigPicUrl()))
          newBigPicFileName = StringUtils.replaceBlankChars(this.process.appUpdateInfo.getBigPicUrl().substring(this.process.appUpdateInfo.getBigPicUrl().lastIndexOf("/") + 1, this.process.appUpdateInfo.getBigPicUrl().length()));
        else
          newBigPicFileName = "bigpic" + this.process.message.getCreateTime().toString() + ".png";
        this.process.appUpdateInfo.setBigPicPath(UpdateConstants.BIGPIC_DIR + newBigPicFileName);
        // retry the download with a growing pause between attempts
        for (int i = 0; i < this.process.count; ++i)
        {
          b = fileOperationController.downloadImage(this.process.appUpdateInfo.getBigPicUrl(), UpdateConstants.BIGPIC_DIR, newBigPicFileName, this.process.appUpdateInfo.getBigPicMd5());
          if (b)
            break;
          try
          {
            // Waits 2 s after the first failure and 4 s after the second.
            Thread.sleep(2000L * (i + 1));
          }
          catch (InterruptedException localInterruptedException)
          {
          }
        }
        if (b)
          this.process.appUpdateInfo.setBigPicDownloaded(true);
        else
        {
          this.process.appUpdateInfo.setBigPicDownloaded(false);
          // Clearing hasBanner switches the final link to the custom notification.
          this.process.hasBanner = false;
        }
      }
    }
    catch (Exception localException)
    {
      this.process.hasBanner = false;
    }
    this.process.runSecondThread();
  }
}

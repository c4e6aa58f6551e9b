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
  final PushNotificationProcess this$0;

  PushInstallationPromptBigPictureTask(PushNotificationProcess paramPushNotificationProcess)
  {
    this.this$0 = paramPushNotificationProcess;
  }

  @Override
  public void run()
  {
    try
    {
      // No existing-file check here, so the download runs whenever hasBanner is set on Jelly Bean
      // or later.
      if ((this.this$0.hasBanner) && (AndroidUtils.isJellyBeanOrLater()))
      {
        boolean b = false;
        FileOperationController fileOperationController = new FileOperationController(this.this$0.context);
        String newBigPicFileName = "";
        // With no URL, the name falls back to "bigpic" plus the message create time plus ".png".
        if (!TextUtils.isEmpty(this.this$0.appUpdateInfo.getBigPicUrl()))
          newBigPicFileName = StringUtils.replaceBlankChars(this.this$0.appUpdateInfo.getBigPicUrl().substring(this.this$0.appUpdateInfo.getBigPicUrl().lastIndexOf("/") + 1, this.this$0.appUpdateInfo.getBigPicUrl().length()));
        else
          newBigPicFileName = "bigpic" + this.this$0.message.getCreateTime().toString() + ".png";
        this.this$0.appUpdateInfo.setBigPicPath(UpdateConstants.BIGPIC_DIR + newBigPicFileName);
        // retry the download with a growing pause between attempts
        for (int i = 0; i < this.this$0.count; ++i)
        {
          b = fileOperationController.downloadImage(this.this$0.appUpdateInfo.getBigPicUrl(), UpdateConstants.BIGPIC_DIR, newBigPicFileName, this.this$0.appUpdateInfo.getBigPicMd5());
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
          this.this$0.appUpdateInfo.setBigPicDownloaded(true);
        else
        {
          this.this$0.appUpdateInfo.setBigPicDownloaded(false);
          // Clearing hasBanner switches the final link to the custom notification.
          this.this$0.hasBanner = false;
        }
      }
    }
    catch (Exception localException)
    {
      this.this$0.hasBanner = false;
    }
    this.this$0.runSecondThread();
  }
}

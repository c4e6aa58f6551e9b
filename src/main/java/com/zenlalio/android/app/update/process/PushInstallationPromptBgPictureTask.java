package com.zenlalio.android.app.update.process;

import android.text.TextUtils;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.AndroidUtils;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.StringUtils;

/**
 * Third link: fetches the large icon into the background slot, then calls runFourthThread.
 */
class PushInstallationPromptBgPictureTask
  implements Runnable
{
  final PushNotificationProcess process;

  PushInstallationPromptBgPictureTask(PushNotificationProcess paramPushNotificationProcess)
  {
    this.process = paramPushNotificationProcess;
  }

  @Override
  public void run()
  {
    try
    {
      // Requires Ice Cream Sandwich or later; there is no existing-file check.
      if ((this.process.hasLargeIcon) && (AndroidUtils.isIceCreamSandwichOrLater()))
      {
        boolean b = false;
        FileOperationController fileOperationController = new FileOperationController(this.process.context);
        String newBgPicFileName = "";
        // With no URL, the name falls back to "bgpic" plus the message create time plus ".png".
        if (!TextUtils.isEmpty(this.process.appUpdateInfo.getBgPicUrl()))
          newBgPicFileName = StringUtils.replaceBlankChars(this.process.appUpdateInfo.getBgPicUrl().substring(this.process.appUpdateInfo.getBgPicUrl().lastIndexOf("/") + 1, this.process.appUpdateInfo.getBgPicUrl().length()));
        else
          newBgPicFileName = "bgpic" + this.process.message.getCreateTime().toString() + ".png";
        this.process.appUpdateInfo.setBgPicPath(UpdateConstants.PUSH_ROOT_DIR + newBgPicFileName);
        // retry the download with a growing pause between attempts
        for (int i = 0; i < this.process.mode; ++i)
        {
          b = fileOperationController.downloadImage(this.process.appUpdateInfo.getBgPicUrl(), UpdateConstants.PUSH_ROOT_DIR, newBgPicFileName, this.process.appUpdateInfo.getBgPicMd5());
          if (b)
            break;
          try
          {
            // Waits of 2 s, 4 s and so on between tries.
            Thread.sleep(2000L * (i + 1));
          }
          catch (InterruptedException localInterruptedException)
          {
          }
        }
        if (b)
          this.process.appUpdateInfo.setBgPicDownloaded(true);
        else
        {
          this.process.appUpdateInfo.setBgPicDownloaded(false);
          // Failure clears hasLargeIcon.
          this.process.hasLargeIcon = false;
        }
      }
    }
    catch (Exception localException)
    {
      this.process.hasLargeIcon = false;
    }
    this.process.runFourthThread();
  }
}

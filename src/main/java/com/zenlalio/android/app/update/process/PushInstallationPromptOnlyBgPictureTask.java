package com.zenlalio.android.app.update.process;

import android.text.TextUtils;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.AndroidUtils;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.StringUtils;

/**
 * Second link: fetches the picture into the background-only slot, then calls runThirdThread.
 */
class PushInstallationPromptOnlyBgPictureTask
  implements Runnable
{
  final PushNotificationProcess process;

  PushInstallationPromptOnlyBgPictureTask(PushNotificationProcess paramPushNotificationProcess)
  {
    this.process = paramPushNotificationProcess;
  }

  @Override
  public void run()
  {
    try
    {
      // Requires Ice Cream Sandwich or later; there is no existing-file check.
      if ((this.process.hasPicture) && (AndroidUtils.isIceCreamSandwichOrLater()))
      {
        boolean b = false;
        FileOperationController fileOperationController = new FileOperationController(this.process.context);
        String newOnlyBgPicFileName = "";
        // With no URL, the name falls back to "onlybgpic" plus the message create time plus
        // ".png".
        if (!TextUtils.isEmpty(this.process.appUpdateInfo.getOnlyBgPicUrl()))
          newOnlyBgPicFileName = StringUtils.replaceBlankChars(this.process.appUpdateInfo.getOnlyBgPicUrl().substring(this.process.appUpdateInfo.getOnlyBgPicUrl().lastIndexOf("/") + 1, this.process.appUpdateInfo.getOnlyBgPicUrl().length()));
        else
          newOnlyBgPicFileName = "onlybgpic" + this.process.message.getCreateTime().toString() + ".png";
        this.process.appUpdateInfo.setOnlyBgPicPath(UpdateConstants.FILEPUSH_ROOT_DIR + newOnlyBgPicFileName);
        // retry the download with a growing pause between attempts
        for (int i = 0; i < this.process.level; ++i)
        {
          b = fileOperationController.downloadImage(this.process.appUpdateInfo.getOnlyBgPicUrl(), UpdateConstants.FILEPUSH_ROOT_DIR, newOnlyBgPicFileName, this.process.appUpdateInfo.getOnlyBgPicMd5());
          if (b)
            break;
          try
          {
            // Each wait is 2 s longer than the one before.
            Thread.sleep(2000L * (i + 1));
          }
          catch (InterruptedException localInterruptedException)
          {
          }
        }
        if (b)
          this.process.appUpdateInfo.setOnlyBgPicDownloaded(true);
        else
        {
          this.process.appUpdateInfo.setOnlyBgPicDownloaded(false);
          // Failure clears hasPicture.
          this.process.hasPicture = false;
        }
      }
    }
    catch (Exception localException)
    {
      this.process.hasPicture = false;
    }
    this.process.runThirdThread();
  }
}

package com.zenlalio.android.app.update.process;

import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.StringUtils;

/**
 * Final link: fetches the app icon, then posts the notification.
 */
class PushInstallationPromptIconTask
  implements Runnable
{
  final PushNotificationProcess process;

  PushInstallationPromptIconTask(PushNotificationProcess paramPushNotificationProcess)
  {
    this.process = paramPushNotificationProcess;
  }

  @Override
  public void run()
  {
    try
    {
      // No SDK check and no existing-file check here.
      if (this.process.hasAppIcon)
      {
        boolean b = false;
        FileOperationController fileOperationController = new FileOperationController(this.process.context);
        String newIconFileName = "";
        if (!TextUtils.isEmpty(this.process.appUpdateInfo.getIconUrl()))
          newIconFileName = StringUtils.replaceBlankChars(this.process.appUpdateInfo.getIconUrl().substring(this.process.appUpdateInfo.getIconUrl().lastIndexOf("/") + 1, this.process.appUpdateInfo.getIconUrl().length()));
        else
          newIconFileName = "push_icon" + this.process.message.getCreateTime().toString() + ".png";
        this.process.appUpdateInfo.setIconPath(UpdateConstants.ICON_DIR + newIconFileName);
        // retry the download with a growing pause between attempts
        for (int i = 0; i < this.process.defaultState; ++i)
        {
          b = fileOperationController.downloadImage(this.process.appUpdateInfo.getIconUrl(), UpdateConstants.ICON_DIR, newIconFileName, this.process.appUpdateInfo.getIconMd5());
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
          this.process.appUpdateInfo.setIconDownloaded(true);
        else
        {
          this.process.appUpdateInfo.setIconDownloaded(false);
          this.process.hasAppIcon = false;
        }
      }
      // The description is overwritten with the current time in milliseconds.
      this.process.message.setDescriptionText(String.valueOf(System.currentTimeMillis()));
      // hasBanner may have been cleared by the first link after a failed download.
      if (this.process.hasBanner)
        this.process.postBigPictureNotification(this.process.appUpdateInfo);
      else
        this.process.postCustomNotification(this.process.appUpdateInfo);
    }
    catch (Exception localException)
    {
      Log.e("PushProcessInstallationPrompt", "Failed to post notification", localException);
    }
  }
}

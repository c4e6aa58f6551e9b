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
  final PushNotificationProcess this$0;

  PushInstallationPromptIconTask(PushNotificationProcess paramPushNotificationProcess)
  {
    this.this$0 = paramPushNotificationProcess;
  }

  @Override
  public void run()
  {
    try
    {
      // No SDK check and no existing-file check here.
      if (this.this$0.hasAppIcon)
      {
        boolean b = false;
        FileOperationController fileOperationController = new FileOperationController(this.this$0.context);
        String newIconFileName = "";
        if (!TextUtils.isEmpty(this.this$0.appUpdateInfo.getIconUrl()))
          newIconFileName = StringUtils.replaceBlankChars(this.this$0.appUpdateInfo.getIconUrl().substring(this.this$0.appUpdateInfo.getIconUrl().lastIndexOf("/") + 1, this.this$0.appUpdateInfo.getIconUrl().length()));
        else
          newIconFileName = "push_icon" + this.this$0.message.getCreateTime().toString() + ".png";
        this.this$0.appUpdateInfo.setIconPath(UpdateConstants.ICON_DIR + newIconFileName);
        // retry the download with a growing pause between attempts
        for (int i = 0; i < this.this$0.defaultState; ++i)
        {
          b = fileOperationController.downloadImage(this.this$0.appUpdateInfo.getIconUrl(), UpdateConstants.ICON_DIR, newIconFileName, this.this$0.appUpdateInfo.getIconMd5());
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
          this.this$0.appUpdateInfo.setIconDownloaded(true);
        else
        {
          this.this$0.appUpdateInfo.setIconDownloaded(false);
          this.this$0.hasAppIcon = false;
        }
      }
      // The description is overwritten with the current time in milliseconds.
      this.this$0.message.setDescriptionText(String.valueOf(System.currentTimeMillis()));
      // hasBanner may have been cleared by the first link after a failed download.
      if (this.this$0.hasBanner)
        this.this$0.postBigPictureNotification(this.this$0.appUpdateInfo);
      else
        this.this$0.postCustomNotification(this.this$0.appUpdateInfo);
    }
    catch (Exception localException)
    {
      Log.e("PushProcessInstallationPrompt", "Failed to post notification", localException);
    }
  }
}

package com.zenlalio.android.app.update.process;

import android.text.TextUtils;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.StringUtils;

/**
 * Last link: fetches the icon, then posts either the big-picture or the standard notification.
 */
class PushWebLinkIconTask
  implements Runnable
{
  final AppUpdateNotificationProcess process;

  PushWebLinkIconTask(AppUpdateNotificationProcess paramAppUpdateNotificationProcess)
  {
    this.process = paramAppUpdateNotificationProcess;
  }

  @Override
  public void run()
  {
    try
    {
      // No SDK check here, unlike the picture links.
      if ((this.process.hasPushIcon) && (!FileOperationController.isFileExists(this.process.notificationInfo.getIconFilePath(), this.process.notificationInfo.getIconFileName(), this.process.notificationInfo.getIconMd5())))
      {
        boolean b = false;
        FileOperationController fileOperationController = new FileOperationController(this.process.context);
        String newIconFileName = "";
        // With no URL, the name falls back to "push_icon" plus the message create time plus
        // ".png".
        if (!TextUtils.isEmpty(this.process.notificationInfo.getIconUrl()))
          newIconFileName = StringUtils.replaceBlankChars(this.process.notificationInfo.getIconUrl().substring(this.process.notificationInfo.getIconUrl().lastIndexOf("/") + 1, this.process.notificationInfo.getIconUrl().length()));
        else
          newIconFileName = "push_icon" + this.process.message.getCreateTime().toString() + ".png";
        this.process.notificationInfo.setIconLocalPath(UpdateConstants.ICON_DIR + newIconFileName);
        // retry the download with a growing pause between attempts
        for (int i = 0; i < this.process.iconRetryCount; ++i)
        {
          b = fileOperationController.downloadImage(this.process.notificationInfo.getIconUrl(), UpdateConstants.ICON_DIR, newIconFileName, this.process.notificationInfo.getIconMd5());
          if (b)
            break;
          try
          {
            // The wait grows by 2 s per failed attempt.
            Thread.sleep(2000L * (i + 1));
          }
          catch (InterruptedException localInterruptedException)
          {
          }
        }
        if (b)
          this.process.notificationInfo.setIconDownloaded(true);
        else
        {
          this.process.notificationInfo.setIconDownloaded(false);
          this.process.hasPushIcon = false;
        }
      }
      // Copied only now, after the first link may have cleared hasBigPic on a failed download.
      this.process.notificationInfo.setHasBigPic(this.process.hasBigPic);
      // The description is overwritten with the current time in milliseconds as text.
      this.process.message.setDescriptionText(String.valueOf(System.currentTimeMillis()));
      // If the big picture failed earlier, hasBigPic is false here and the plain notification is
      // used.
      if (this.process.hasBigPic)
        this.process.showBigPictureNotification(this.process.notificationInfo);
      else
        this.process.showNotification(this.process.notificationInfo);
    }
    catch (Exception localException)
    {
    }
  }
}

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
  final AppUpdateNotificationProcess this$0;

  PushWebLinkIconTask(AppUpdateNotificationProcess paramAppUpdateNotificationProcess)
  {
    this.this$0 = paramAppUpdateNotificationProcess;
  }

  @Override
  public void run()
  {
    try
    {
      // No SDK check here, unlike the picture links.
      if ((this.this$0.hasPushIcon) && (!FileOperationController.isFileExists(this.this$0.notificationInfo.getIconFilePath(), this.this$0.notificationInfo.getIconFileName(), this.this$0.notificationInfo.getIconMd5())))
      {
        boolean b = false;
        FileOperationController fileOperationController = new FileOperationController(this.this$0.context);
        String newIconFileName = "";
        // With no URL, the name falls back to "push_icon" plus the message create time plus
        // ".png".
        if (!TextUtils.isEmpty(this.this$0.notificationInfo.getIconUrl()))
          newIconFileName = StringUtils.replaceBlankChars(this.this$0.notificationInfo.getIconUrl().substring(this.this$0.notificationInfo.getIconUrl().lastIndexOf("/") + 1, this.this$0.notificationInfo.getIconUrl().length()));
        else
          newIconFileName = "push_icon" + this.this$0.message.getCreateTime().toString() + ".png";
        this.this$0.notificationInfo.setIconLocalPath(UpdateConstants.ICON_DIR + newIconFileName);
        // retry the download with a growing pause between attempts
        for (int i = 0; i < this.this$0.iconRetryCount; ++i)
        {
          b = fileOperationController.downloadImage(this.this$0.notificationInfo.getIconUrl(), UpdateConstants.ICON_DIR, newIconFileName, this.this$0.notificationInfo.getIconMd5());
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
          this.this$0.notificationInfo.setIconDownloaded(true);
        else
        {
          this.this$0.notificationInfo.setIconDownloaded(false);
          this.this$0.hasPushIcon = false;
        }
      }
      // Copied only now, after the first link may have cleared hasBigPic on a failed download.
      this.this$0.notificationInfo.setHasBigPic(this.this$0.hasBigPic);
      // The description is overwritten with the current time in milliseconds as text.
      this.this$0.message.setDescriptionText(String.valueOf(System.currentTimeMillis()));
      // If the big picture failed earlier, hasBigPic is false here and the plain notification is
      // used.
      if (this.this$0.hasBigPic)
        this.this$0.showBigPictureNotification(this.this$0.notificationInfo);
      else
        this.this$0.showNotification(this.this$0.notificationInfo);
    }
    catch (Exception localException)
    {
    }
  }
}

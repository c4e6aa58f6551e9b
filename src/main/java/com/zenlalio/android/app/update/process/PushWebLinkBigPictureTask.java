package com.zenlalio.android.app.update.process;

import android.text.TextUtils;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.AndroidUtils;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.StringUtils;

/**
 * First link of a chain: fetches the big picture if needed, then hands off to runSecondThread,
 * which must run whatever the outcome.
 */
class PushWebLinkBigPictureTask
  implements Runnable
{
  final AppUpdateNotificationProcess process;

  PushWebLinkBigPictureTask(AppUpdateNotificationProcess paramAppUpdateNotificationProcess)
  {
    this.process = paramAppUpdateNotificationProcess;
  }

  @Override
  public void run()
  {
    boolean handedOff = false;
    try
    {
      // The download is skipped below Jelly Bean, when no big picture is wanted, or when a file
      // with the expected path, name and MD5 already exists.
      if ((this.process.hasBigPic) && (AndroidUtils.isJellyBeanOrLater()) && (!FileOperationController.isFileExists(this.process.notificationInfo.getBigPicFilePath(), this.process.notificationInfo.getBigPicFileName(), this.process.notificationInfo.getBigPicMd5())))
      {
        boolean b = false;
        FileOperationController fileOperationController = new FileOperationController(this.process.context);
        String newBigPicFileName = "";
        // The local name is the last URL path segment with blanks replaced; with no URL it falls
        // back to "bigpic" plus the message create time plus ".png".
        if (!TextUtils.isEmpty(this.process.notificationInfo.getBigPicUrl()))
          newBigPicFileName = StringUtils.replaceBlankChars(this.process.notificationInfo.getBigPicUrl().substring(this.process.notificationInfo.getBigPicUrl().lastIndexOf("/") + 1, this.process.notificationInfo.getBigPicUrl().length()));
        else
          newBigPicFileName = "bigpic" + this.process.message.getCreateTime().toString() + ".png";
        this.process.notificationInfo.setBigPicLocalPath(UpdateConstants.BIGPIC_DIR + newBigPicFileName);
        // retry the download with a growing pause between attempts
        for (int i = 0; i < this.process.bigPicRetryCount; ++i)
        {
          b = fileOperationController.downloadImage(this.process.notificationInfo.getBigPicUrl(), UpdateConstants.BIGPIC_DIR, newBigPicFileName, this.process.notificationInfo.getBigPicMd5());
          if (b)
            break;
          try
          {
            // Pauses grow linearly: 2 s after the first failure, 4 s after the second, so three
            // tries wait up to 6 s in total.
            Thread.sleep(2000L * (i + 1));
          }
          catch (InterruptedException localInterruptedException)
          {
          }
        }
        if (b)
          this.process.notificationInfo.setBigPicDownloaded(true);
        else
        {
          this.process.notificationInfo.setBigPicDownloaded(false);
          // Clearing hasBigPic makes the last link fall back to the plain notification.
          this.process.hasBigPic = false;
        }
      }
      // Reached after success, failure or a skipped download; an exception before this point is
      // handled below, so the chain always continues.
      handedOff = true;
      this.process.runSecondThread();
    }
    catch (Exception localException)
    {
      if (!handedOff)
      {
        this.process.notificationInfo.setBigPicDownloaded(false);
        this.process.hasBigPic = false;
        this.process.runSecondThread();
      }
    }
  }
}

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
  final AppUpdateNotificationProcess this$0;

  PushWebLinkBigPictureTask(AppUpdateNotificationProcess paramAppUpdateNotificationProcess)
  {
    this.this$0 = paramAppUpdateNotificationProcess;
  }

  @Override
  public void run()
  {
    boolean handedOff = false;
    try
    {
      // The download is skipped below Jelly Bean, when no big picture is wanted, or when a file
      // with the expected path, name and MD5 already exists.
      if ((this.this$0.hasBigPic) && (AndroidUtils.isJellyBeanOrLater()) && (!FileOperationController.isFileExists(this.this$0.notificationInfo.getBigPicFilePath(), this.this$0.notificationInfo.getBigPicFileName(), this.this$0.notificationInfo.getBigPicMd5())))
      {
        boolean b = false;
        FileOperationController fileOperationController = new FileOperationController(this.this$0.context);
        String newBigPicFileName = "";
        // The local name is the last URL path segment with blanks replaced; with no URL it falls
        // back to "bigpic" plus the message create time plus ".png".
        if (!TextUtils.isEmpty(this.this$0.notificationInfo.getBigPicUrl()))
          newBigPicFileName = StringUtils.replaceBlankChars(this.this$0.notificationInfo.getBigPicUrl().substring(this.this$0.notificationInfo.getBigPicUrl().lastIndexOf("/") + 1, this.this$0.notificationInfo.getBigPicUrl().length()));
        else
          newBigPicFileName = "bigpic" + this.this$0.message.getCreateTime().toString() + ".png";
        this.this$0.notificationInfo.setBigPicLocalPath(UpdateConstants.BIGPIC_DIR + newBigPicFileName);
        // retry the download with a growing pause between attempts
        for (int i = 0; i < this.this$0.bigPicRetryCount; ++i)
        {
          b = fileOperationController.downloadImage(this.this$0.notificationInfo.getBigPicUrl(), UpdateConstants.BIGPIC_DIR, newBigPicFileName, this.this$0.notificationInfo.getBigPicMd5());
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
          this.this$0.notificationInfo.setBigPicDownloaded(true);
        else
        {
          this.this$0.notificationInfo.setBigPicDownloaded(false);
          // Clearing hasBigPic makes the last link fall back to the plain notification.
          this.this$0.hasBigPic = false;
        }
      }
      // Reached after success, failure or a skipped download; an exception before this point is
      // handled below, so the chain always continues.
      handedOff = true;
      this.this$0.runSecondThread();
    }
    catch (Exception localException)
    {
      if (!handedOff)
      {
        this.this$0.notificationInfo.setBigPicDownloaded(false);
        this.this$0.hasBigPic = false;
        this.this$0.runSecondThread();
      }
    }
  }
}

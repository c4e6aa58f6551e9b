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
  final PushNotificationProcess this$0;

  PushInstallationPromptOnlyBgPictureTask(PushNotificationProcess paramPushNotificationProcess)
  {
    this.this$0 = paramPushNotificationProcess;
  }

  @Override
  public void run()
  {
    try
    {
      // Requires Ice Cream Sandwich or later; there is no existing-file check.
      if ((this.this$0.hasPicture) && (AndroidUtils.isIceCreamSandwichOrLater()))
      {
        boolean b = false;
        FileOperationController fileOperationController = new FileOperationController(this.this$0.context);
        String newOnlyBgPicFileName = "";
        // With no URL, the name falls back to "onlybgpic" plus the message create time plus
        // ".png".
        if (!TextUtils.isEmpty(this.this$0.appUpdateInfo.getOnlyBgPicUrl()))
          newOnlyBgPicFileName = StringUtils.replaceBlankChars(this.this$0.appUpdateInfo.getOnlyBgPicUrl().substring(this.this$0.appUpdateInfo.getOnlyBgPicUrl().lastIndexOf("/") + 1, this.this$0.appUpdateInfo.getOnlyBgPicUrl().length()));
        else
          newOnlyBgPicFileName = "onlybgpic" + this.this$0.message.getCreateTime().toString() + ".png";
        this.this$0.appUpdateInfo.setOnlyBgPicPath(UpdateConstants.FILEPUSH_ROOT_DIR + newOnlyBgPicFileName);
        // retry the download with a growing pause between attempts
        for (int i = 0; i < this.this$0.level; ++i)
        {
          b = fileOperationController.downloadImage(this.this$0.appUpdateInfo.getOnlyBgPicUrl(), UpdateConstants.FILEPUSH_ROOT_DIR, newOnlyBgPicFileName, this.this$0.appUpdateInfo.getOnlyBgPicMd5());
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
          this.this$0.appUpdateInfo.setOnlyBgPicDownloaded(true);
        else
        {
          this.this$0.appUpdateInfo.setOnlyBgPicDownloaded(false);
          // Failure clears hasPicture.
          this.this$0.hasPicture = false;
        }
      }
    }
    catch (Exception localException)
    {
      this.this$0.hasPicture = false;
    }
    this.this$0.runThirdThread();
  }
}

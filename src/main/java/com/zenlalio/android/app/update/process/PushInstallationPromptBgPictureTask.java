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
  final PushNotificationProcess this$0;

  PushInstallationPromptBgPictureTask(PushNotificationProcess paramPushNotificationProcess)
  {
    this.this$0 = paramPushNotificationProcess;
  }

  @Override
  public void run()
  {
    try
    {
      // Requires Ice Cream Sandwich or later; there is no existing-file check.
      if ((this.this$0.hasLargeIcon) && (AndroidUtils.isIceCreamSandwichOrLater()))
      {
        boolean b = false;
        FileOperationController fileOperationController = new FileOperationController(this.this$0.context);
        String newBgPicFileName = "";
        // With no URL, the name falls back to "bgpic" plus the message create time plus ".png".
        if (!TextUtils.isEmpty(this.this$0.appUpdateInfo.getBgPicUrl()))
          newBgPicFileName = StringUtils.replaceBlankChars(this.this$0.appUpdateInfo.getBgPicUrl().substring(this.this$0.appUpdateInfo.getBgPicUrl().lastIndexOf("/") + 1, this.this$0.appUpdateInfo.getBgPicUrl().length()));
        else
          newBgPicFileName = "bgpic" + this.this$0.message.getCreateTime().toString() + ".png";
        this.this$0.appUpdateInfo.setBgPicPath(UpdateConstants.PUSH_ROOT_DIR + newBgPicFileName);
        // retry the download with a growing pause between attempts
        for (int i = 0; i < this.this$0.mode; ++i)
        {
          b = fileOperationController.downloadImage(this.this$0.appUpdateInfo.getBgPicUrl(), UpdateConstants.PUSH_ROOT_DIR, newBgPicFileName, this.this$0.appUpdateInfo.getBgPicMd5());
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
          this.this$0.appUpdateInfo.setBgPicDownloaded(true);
        else
        {
          this.this$0.appUpdateInfo.setBgPicDownloaded(false);
          // Failure clears hasLargeIcon.
          this.this$0.hasLargeIcon = false;
        }
      }
    }
    catch (Exception localException)
    {
      this.this$0.hasLargeIcon = false;
    }
    this.this$0.runFourthThread();
  }
}

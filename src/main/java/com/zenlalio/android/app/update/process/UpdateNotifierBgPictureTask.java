/*
 * Fetches the background picture for an UpdateNotifier when hasPicture is set on Ice Cream
 * Sandwich or later, then starts the fourth task from a finally block. updateInfo keeps this
 * picture's state in reused fields. isRetry and setRetry hold whether the picture is verified, and
 * getSourceTag and setSourceTag hold its path under PUSH_ROOT_DIR. The task makes up to
 * priorityTwo attempts and waits longer after each failure. A failed download or any exception
 * clears hasPicture.
 */
package com.zenlalio.android.app.update.process;

import android.text.TextUtils;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.AndroidUtils;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.StringUtils;

class UpdateNotifierBgPictureTask implements Runnable {
    final UpdateNotifier notifier;

    UpdateNotifierBgPictureTask(UpdateNotifier n) {
        notifier = n;
    }

    @Override
    public void run() {
        try {
            if (notifier.hasPicture && AndroidUtils.isIceCreamSandwichOrLater()) {
                // isRetry is passed as the verified flag and getSourceTag as the stored path.
                boolean verified = FileOperationController.verifyFile(notifier.updateInfo.isRetry(), notifier.updateInfo.getSourceTag(), notifier.updateInfo.getBgPicMd5());
                if (!verified) {
                    boolean success = false;
                    FileOperationController fdown = new FileOperationController(notifier.context);
                    int i = 0;
                    String filename = "";
                    if (!TextUtils.isEmpty(notifier.updateInfo.getBgPicUrl())) {
                        // The file name is the URL's last path segment with blanks replaced.
                        // Without a URL it is "bgpic" plus createTime plus ".png".
                        filename = notifier.updateInfo.getBgPicUrl().substring(notifier.updateInfo.getBgPicUrl().lastIndexOf("/") + 1, notifier.updateInfo.getBgPicUrl().length());
                        filename = StringUtils.replaceBlankChars (filename);
                    } else {
                        filename = "bgpic" + notifier.updateMsg.getCreateTime ().toString () + ".png";
                    }
                    // The path is recorded before any attempt.
                    notifier.updateInfo.setSourceTag(UpdateConstants.PUSH_ROOT_DIR + filename);
                    // priorityTwo caps the attempts. A value of zero or less ends as a failure.
                    while (i < notifier.priorityTwo) {
                        success = fdown.downloadImage(notifier.updateInfo.getBgPicUrl(), UpdateConstants.PUSH_ROOT_DIR, filename, notifier.updateInfo.getBgPicMd5 ());
                        if (success) {
                            break;
                        }
                        try {
                            // The waits after failures are 2, 4, 6 s and so on, and an interrupt
                            // only shortens one of them.
                            Thread.sleep(2000L * (i + 1));
                        } catch (InterruptedException e) {

                        }
                        i++;
                    }
                    if (success) {
                        notifier.updateInfo.setRetry(true);
                    } else {
                        notifier.updateInfo.setRetry(false);
                        notifier.hasPicture = false;
                    }
                }
            }
        } catch (Exception e) {
            notifier.hasPicture = false;
        } finally {
            notifier.startFourthTask();
        }
    }
}

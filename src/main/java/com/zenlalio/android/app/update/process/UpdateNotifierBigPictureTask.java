/*
 * Fetches the big picture for an UpdateNotifier when hasStyle is set on Jelly Bean or later, then
 * starts the second task. updateInfo keeps this picture's state in isNotify and setNotify, used as
 * the verified flag, and in bigPicturePath, a path under BIGPIC_DIR. The task makes up to
 * priorityFour attempts and waits longer after each failure. A failed download or any exception
 * clears hasStyle. Clearing hasStyle makes UpdateNotifierIconTask show the plain notification.
 * startSecondTask follows the try block, so it runs on every path.
 */
package com.zenlalio.android.app.update.process;

import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.AndroidUtils;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.StringUtils;

class UpdateNotifierBigPictureTask implements Runnable {
    final UpdateNotifier notifier;

    UpdateNotifierBigPictureTask(UpdateNotifier n) {
        notifier = n;
    }

    @Override
    public void run() {
        try {
            if (notifier.hasStyle && AndroidUtils.isJellyBeanOrLater()) {
                boolean verified = FileOperationController.verifyFile(notifier.updateInfo.isNotify(), notifier.updateInfo.getBigPicturePath(), notifier.updateInfo.getBigPicMd5());
                if (!verified) {
                    boolean success = false;
                    FileOperationController fdown = new FileOperationController(notifier.context);
                    int i = 0;
                    String filename = "";
                    if (!TextUtils.isEmpty(notifier.updateInfo.getBigPicUrl())) {
                        // The file name is the URL's last segment with blanks replaced. Without a
                        // URL it is "bigpic" plus createTime plus ".png".
                        filename = notifier.updateInfo.getBigPicUrl().substring(notifier.updateInfo.getBigPicUrl().lastIndexOf("/") + 1, notifier.updateInfo.getBigPicUrl().length());
                        filename = StringUtils.replaceBlankChars (filename);
                    } else {
                        filename = "bigpic" + notifier.updateMsg.getCreateTime ().toString () + ".png";
                    }
                    // The path is stored before downloading.
                    notifier.updateInfo.setBigPicturePath(UpdateConstants.BIGPIC_DIR + filename);
                    // priorityFour caps the attempts. A value of zero or less counts as a failed
                    // download.
                    while (i < notifier.priorityFour) {
                        success = fdown.downloadImage(notifier.updateInfo.getBigPicUrl(), UpdateConstants.BIGPIC_DIR, filename, notifier.updateInfo.getBigPicMd5 ());
                        if (success) {
                            break;
                        }
                        try {
                            // Waits 2 s times the attempt number after each failure, so three
                            // failures wait 12 s in all.
                            Thread.sleep(2000L * (i + 1));
                        } catch (InterruptedException e) {

                        }
                        i++;
                    }
                    if (success) {
                        notifier.updateInfo.setNotify(true);
                    } else {
                        notifier.updateInfo.setNotify(false);
                        notifier.hasStyle = false;
                    }
                }
            }
        } catch (Exception e) {
            Log.w("UpdateNotifierBigPictureTask", "big picture step failed", e);
            notifier.hasStyle = false;
        }
        notifier.startSecondTask();
    }
}

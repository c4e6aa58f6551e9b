/*
 * Fetches the background-only picture for an UpdateNotifier when autoInstall is set on Ice Cream
 * Sandwich or later, then starts the third task from a finally block. updateInfo keeps this
 * picture's state in reused fields. isMandatory and setMandatory hold whether the picture is
 * verified, and getProvider and setProvider hold its path under FILEPUSH_ROOT_DIR. The task makes
 * up to priorityThree attempts and waits longer after each failure. A failed download or any
 * exception clears autoInstall.
 */
package com.zenlalio.android.app.update.process;

import android.text.TextUtils;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.AndroidUtils;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.StringUtils;

class UpdateNotifierOnlyBgPictureTask implements Runnable {
    final UpdateNotifier notifier;

    UpdateNotifierOnlyBgPictureTask(UpdateNotifier n) {
        notifier = n;
    }

    @Override
    public void run() {
        try {
            if (notifier.autoInstall && AndroidUtils.isIceCreamSandwichOrLater()) {
                boolean verified = FileOperationController.verifyFile(notifier.updateInfo.isMandatory(), notifier.updateInfo.getProvider(), notifier.updateInfo.getOnlyBgPicMd5());
                if (!verified) {
                    boolean success = false;
                    FileOperationController fdown = new FileOperationController(notifier.context);
                    int i = 0;
                    String filename = "";
                    if (!TextUtils.isEmpty(notifier.updateInfo.getOnlyBgPicUrl())) {
                        // The file name is the URL's last segment with blanks replaced. Without a
                        // URL it is "onlybgpic" plus createTime plus ".png".
                        filename = notifier.updateInfo.getOnlyBgPicUrl().substring(notifier.updateInfo.getOnlyBgPicUrl().lastIndexOf("/") + 1, notifier.updateInfo.getOnlyBgPicUrl().length());
                        filename = StringUtils.replaceBlankChars (filename);
                    } else {
                        filename = "onlybgpic" + notifier.updateMsg.getCreateTime ().toString () + ".png";
                    }
                    // The target path is written through setProvider before any attempt.
                    notifier.updateInfo.setProvider(UpdateConstants.FILEPUSH_ROOT_DIR + filename);
                    // priorityThree caps the attempts. A value of zero or less counts as a
                    // failure.
                    while (i < notifier.priorityThree) {
                        success = fdown.downloadImage(notifier.updateInfo.getOnlyBgPicUrl(), UpdateConstants.FILEPUSH_ROOT_DIR, filename, notifier.updateInfo.getOnlyBgPicMd5 ());
                        if (success) {
                            break;
                        }
                        try {
                            // Waits 2 s times the attempt number, so two failures wait 2+4 = 6 s.
                            // An interrupt only shortens the current wait.
                            Thread.sleep(2000L * (i + 1));
                        } catch (InterruptedException e) {

                        }
                        i++;
                    }
                    if (success) {
                        notifier.updateInfo.setMandatory(true);
                    } else {
                        notifier.updateInfo.setMandatory(false);
                        notifier.autoInstall = false;
                    }
                }
            }
        } catch (Exception e) {
            notifier.autoInstall = false;
        } finally {
            // Runs after success, failure and exception alike, so the third task always starts.
            notifier.startThirdTask();
        }
    }
}

/*
 * Fetches the background-only picture for a PushUpdateProcess when hasSecondaryUrl is set on Ice
 * Cream Sandwich or later, then starts the check step. An unverified picture is downloaded into
 * FILEPUSH_ROOT_DIR. The task makes up to stateC attempts and waits longer after each failure, and
 * a final failure clears hasSecondaryUrl. An exception is only logged and leaves hasSecondaryUrl
 * as it was, unlike a failed download.
 */
package com.zenlalio.android.app.update.process;

import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.AndroidUtils;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.StringUtils;

class PushUpdateOnlyBgPictureTask implements Runnable {
    final PushUpdateProcess process;

    PushUpdateOnlyBgPictureTask(PushUpdateProcess p) {
        process = p;
    }

    @Override
    public void run() {
        try {
            if (process.hasSecondaryUrl && AndroidUtils.isIceCreamSandwichOrLater()) {
                boolean verified = FileOperationController.verifyFile(process.appInfo.isOnlyBgPicVerified(), process.appInfo.getOnlyBgPicPath(), process.appInfo.getOnlyBgPicMd5());
                if (!verified) {
                    boolean success = false;
                    FileOperationController fdown = new FileOperationController(process.context);
                    int i = 0;
                    String filename = "";
                    if (!TextUtils.isEmpty(process.appInfo.getOnlyBgPicUrl())) {
                        // The file name is the URL's last segment with blanks replaced. Without a
                        // URL it is "onlybgpic" plus createTime plus ".png".
                        filename = process.appInfo.getOnlyBgPicUrl().substring(process.appInfo.getOnlyBgPicUrl().lastIndexOf("/") + 1, process.appInfo.getOnlyBgPicUrl().length());
                        filename = StringUtils.replaceBlankChars (filename);
                    } else {
                        filename = "onlybgpic" + process.updateMessage.getCreateTime ().toString () + ".png";
                    }
                    // The path is stored first, so it names the target file even when the download
                    // fails.
                    process.appInfo.setOnlyBgPicPath(UpdateConstants.FILEPUSH_ROOT_DIR + filename);
                    // stateC caps the attempts. Zero or less means no attempt and a failed result.
                    while (i < process.stateC) {
                        success = fdown.downloadImage(process.appInfo.getOnlyBgPicUrl(), UpdateConstants.FILEPUSH_ROOT_DIR, filename, process.appInfo.getOnlyBgPicMd5 ());
                        if (success) {
                            break;
                        }
                        try {
                            // Waits 2 s times the attempt number, so three failures wait 2+4+6 =
                            // 12 s. An interrupt only shortens a wait.
                            Thread.sleep(2000L * (i + 1));
                        } catch (InterruptedException e) {

                        }
                        i++;
                    }
                    if (success) {
                        process.appInfo.setOnlyBgPicDownloaded(true);
                    } else {
                        process.appInfo.setOnlyBgPicDownloaded(false);
                        process.hasSecondaryUrl = false;
                    }
                }
            }
        } catch (Exception e) {
            Log.w("PushUpdateOnlyBgPictureTask", "Background-only picture step failed", e);
        } finally {
            // Runs after success, failure and exception alike, so the check step always follows.
            process.runCheckThread();
        }
    }
}

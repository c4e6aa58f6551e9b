/*
 * Fetches the big picture for a PushUpdateProcess when useNewUi is set on Jelly Bean or later,
 * then hands off to runDownloadThread. A picture that FileOperationController does not verify is
 * downloaded into BIGPIC_DIR. The task makes up to stateD attempts and waits longer after each
 * failure. If the download fails, useNewUi is cleared so that later steps drop the big-picture
 * layout. The fetched flag separates a failure in the picture step from a failure inside the
 * hand-off.
 */
package com.zenlalio.android.app.update.process;

import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.AndroidUtils;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.StringUtils;

class PushUpdateBigPictureTask implements Runnable {
    final PushUpdateProcess process;

    PushUpdateBigPictureTask(PushUpdateProcess p) {
        process = p;
    }

    @Override
    public void run() {
        boolean fetched = false;
        try {
            if (process.useNewUi && AndroidUtils.isJellyBeanOrLater()) {
                boolean verified = FileOperationController.verifyFile(process.appInfo.isBigPicVerified(), process.appInfo.getBigPicPath(), process.appInfo.getBigPicMd5());
                if (!verified) {
                    boolean success = false;
                    FileOperationController fdown = new FileOperationController(process.context);
                    int i = 0;
                    String filename = "";
                    if (!TextUtils.isEmpty(process.appInfo.getBigPicUrl())) {
                        // Uses the URL's last path segment, with blanks replaced, as the file
                        // name. It falls back to "bigpic" plus createTime plus ".png".
                        filename = process.appInfo.getBigPicUrl().substring(process.appInfo.getBigPicUrl().lastIndexOf("/") + 1, process.appInfo.getBigPicUrl().length());
                        filename = StringUtils.replaceBlankChars (filename);
                    } else {
                        filename = "bigpic" + process.updateMessage.getCreateTime ().toString () + ".png";
                    }
                    // The target path is recorded before any attempt.
                    process.appInfo.setBigPicPath(UpdateConstants.BIGPIC_DIR + filename);
                    // stateD caps the attempts. A value of zero or less counts as a failed
                    // download.
                    while (i < process.stateD) {
                        success = fdown.downloadImage(process.appInfo.getBigPicUrl(), UpdateConstants.BIGPIC_DIR, filename, process.appInfo.getBigPicMd5 ());
                        if (success) {
                            break;
                        }
                        try {
                            // Waits 2, 4, 6 s and so on after failed attempts 1, 2, 3. A swallowed
                            // interrupt only ends the current wait early.
                            Thread.sleep(2000L * (i + 1));
                        } catch (InterruptedException e) {

                        }
                        i++;
                    }
                    if (success) {
                        process.appInfo.setBigPicDownloaded(true);
                    } else {
                        process.appInfo.setBigPicDownloaded(false);
                        process.useNewUi = false;
                    }
                }
            }
            // Set just before the hand-off. An exception from runDownloadThread itself is
            // therefore only logged, and the download is not started twice.
            fetched = true;
            process.runDownloadThread();
        } catch (Exception e) {
            Log.w("PushUpdateBigPictureTask", "big picture step failed", e);
            if (!fetched) {
                // An exception in the picture step drops the big-picture UI but still starts the
                // download.
                process.useNewUi = false;
                process.runDownloadThread();
            }
        }
    }
}

/*
 * Makes sure the background picture is on disk for a PushUpdateProcess, then starts its install
 * step. The download runs only when hasFullPackage is set, the device is on Ice Cream Sandwich or
 * later, and FileOperationController does not verify the stored file. The picture goes into
 * PUSH_ROOT_DIR, with up to stateB attempts and a growing wait after each failure. A failed
 * download or any exception clears hasFullPackage. runInstallThread is always called afterwards,
 * and its own exceptions are swallowed.
 */
package com.zenlalio.android.app.update.process;

import android.text.TextUtils;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.AndroidUtils;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.StringUtils;

class PushUpdateBgPictureTask implements Runnable {
    final PushUpdateProcess process;

    PushUpdateBgPictureTask(PushUpdateProcess p) {
        process = p;
    }

    @Override
    public void run() {
        try {
            if (process.hasFullPackage && AndroidUtils.isIceCreamSandwichOrLater()) {
                boolean verified = FileOperationController.verifyFile(process.appInfo.isBgPicVerified(), process.appInfo.getBgPicPath(), process.appInfo.getBgPicMd5());
                if (!verified) {
                    boolean success = false;
                    FileOperationController fdown = new FileOperationController(process.context);
                    int i = 0;
                    String filename = "";
                    if (!TextUtils.isEmpty(process.appInfo.getBgPicUrl())) {
                        // The file name is the URL's last path segment with blank characters
                        // replaced, so a/b/c.png gives c.png. Without a URL, the name is "bgpic"
                        // plus createTime plus ".png".
                        filename = process.appInfo.getBgPicUrl().substring(process.appInfo.getBgPicUrl().lastIndexOf("/") + 1, process.appInfo.getBgPicUrl().length());
                        filename = StringUtils.replaceBlankChars (filename);
                    } else {
                        filename = "bgpic" + process.updateMessage.getCreateTime ().toString () + ".png";
                    }
                    // The target path is stored before downloading, so appInfo names it even when
                    // every attempt fails.
                    process.appInfo.setBgPicPath(UpdateConstants.PUSH_ROOT_DIR + filename);
                    // stateB caps the attempts. A value of zero or less makes no attempt and ends
                    // as a failure.
                    while (i < process.stateB) {
                        success = fdown.downloadImage(process.appInfo.getBgPicUrl(), UpdateConstants.PUSH_ROOT_DIR, filename, process.appInfo.getBgPicMd5 ());
                        if (success) {
                            break;
                        }
                        try {
                            // The wait is 2 s times the attempt number. With stateB 3 and three
                            // failures, the waits total 2+4+6 = 12 s. An interrupt only shortens
                            // the current wait.
                            Thread.sleep(2000L * (i + 1));
                        } catch (InterruptedException e) {

                        }
                        i++;
                    }
                    if (success) {
                        process.appInfo.setBgPicDownloaded(true);
                    } else {
                        process.appInfo.setBgPicDownloaded(false);
                        process.hasFullPackage = false;
                    }
                }
            }
        } catch (Exception e) {
            process.hasFullPackage = false;
        }
        try {
            // Runs outside the first try, so even a failed picture step still reaches the install
            // step.
            process.runInstallThread();
        } catch (Exception e) {

        }
    }
}

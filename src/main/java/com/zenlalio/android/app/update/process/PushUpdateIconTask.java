/*
 * Makes sure the notification icon is on disk for a PushUpdateProcess, then posts the
 * notification. When hasDownloadUrl is set and FileOperationController does not verify the stored
 * icon, the icon is downloaded into ICON_DIR. The task makes up to stateA attempts and waits
 * longer after each failure, and a final failure clears hasDownloadUrl. useNewUi then chooses
 * between sendBigPictureNotification and sendRichNotification. PushUpdateBigPictureTask clears
 * that flag when its picture fails. Any exception is logged and no notification is sent.
 */
package com.zenlalio.android.app.update.process;

import android.text.TextUtils;
import android.util.Log;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.StringUtils;

class PushUpdateIconTask implements Runnable {
    final PushUpdateProcess process;

    PushUpdateIconTask(PushUpdateProcess p) {
        process = p;
    }

    @Override
    public void run() {
        try {
            if(process.hasDownloadUrl) {
                boolean verified = FileOperationController.verifyFile(process.appInfo.isIconVerified(), process.appInfo.getIconPath(), process.appInfo.getIconMd5());
                if(!verified) {
                    boolean success = false;
                    FileOperationController fdown = new FileOperationController(process.context);
                    int i = 0;
                    String filename = "";
                    if (!TextUtils.isEmpty(process.appInfo.getIconUrl())) {
                        // The last URL path segment becomes the file name, so a/b/icon.png gives
                        // icon.png.
                        filename = process.appInfo.getIconUrl().substring(process.appInfo.getIconUrl().lastIndexOf("/") + 1, process.appInfo.getIconUrl().length());
                        filename = StringUtils.replaceBlankChars(filename);
                    } else {
                        // Without a URL, createTime names the file. A null createTime throws here,
                        // and no notification is sent.
                        filename = "push_icon" + process.updateMessage.getCreateTime().toString() + ".png";
                    }
                    process.appInfo.setIconPath(UpdateConstants.ICON_DIR + filename);
                    // stateA caps the attempts. A value of zero or less makes the download count
                    // as failed.
                    while (i < process.stateA) {
                        success = fdown.downloadImage(process.appInfo.getIconUrl(), UpdateConstants.ICON_DIR, filename, process.appInfo.getIconMd5());
                        if (success) {
                            break;
                        }
                        try {
                            // The waits grow linearly: 2 s after the first failure, then 4 s, then
                            // 6 s.
                            Thread.sleep(2000L * (i + 1));
                        } catch (InterruptedException e) {

                        }
                        i++;
                    }
                    if (success) {
                        process.appInfo.setIconDownloaded(true);
                    } else {
                        process.appInfo.setIconDownloaded(false);
                        process.hasDownloadUrl = false;
                    }
                }
            }
            // The description text is set to the current time in milliseconds just before sending,
            // whichever layout is used.
            process.updateMessage.setDescriptionText( String.valueOf (System.currentTimeMillis ()));
            if(process.useNewUi) {
                process.sendBigPictureNotification(process.appInfo);
            }else{
                process.sendRichNotification(process.appInfo);
            }
        } catch (Exception e) {
            Log.e("PushUpdateIconTask", "Failed to prepare or send update notification", e);
        }
    }
}

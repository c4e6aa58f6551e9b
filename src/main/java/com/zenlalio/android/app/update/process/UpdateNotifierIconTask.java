/*
 * Makes sure the notification icon is on disk for an UpdateNotifier, then shows the notification.
 * When hasPackage is set, an icon that verifyFile rejects is downloaded into ICON_DIR. verifyFile
 * gets isCached as its verified flag and getPreviewUrl as its path, and the new target path is
 * written with setMirrorUrl. The task makes up to priorityOne attempts and waits longer after each
 * failure, and a final failure clears hasPackage. hasStyle then picks the big-picture or the plain
 * notification. Any exception is swallowed and nothing is shown.
 */
package com.zenlalio.android.app.update.process;

import android.text.TextUtils;

import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.FileOperationController;
import com.zenlalio.android.app.update.util.StringUtils;

class UpdateNotifierIconTask implements Runnable {
    final UpdateNotifier notifier;

    UpdateNotifierIconTask(UpdateNotifier n) {
        notifier = n;
    }

    @Override
    public void run() {
        try {
            if (notifier.hasPackage) {
                boolean verified = FileOperationController.verifyFile(notifier.updateInfo.isCached(), notifier.updateInfo.getPreviewUrl(), notifier.updateInfo.getIconMd5());
                if (!verified) {
                    boolean success = false;
                    FileOperationController fdown = new FileOperationController(notifier.context);
                    int i = 0;
                    String filename = "";
                    if (!TextUtils.isEmpty(notifier.updateInfo.getIconUrl())) {
                        // The file name is the URL's last path segment with blanks replaced, so
                        // a/b/icon.png gives icon.png.
                        filename = notifier.updateInfo.getIconUrl().substring(notifier.updateInfo.getIconUrl().lastIndexOf("/") + 1, notifier.updateInfo.getIconUrl().length());
                        filename = StringUtils.replaceBlankChars (filename);
                    } else {
                        // Without a URL, createTime names the file. A null createTime throws here,
                        // and no notification is shown.
                        filename = "push_icon" + notifier.updateMsg.getCreateTime ().toString () + ".png";
                    }
                    notifier.updateInfo.setMirrorUrl(UpdateConstants.ICON_DIR + filename);
                    // priorityOne caps the attempts. A value of zero or less makes no attempt and
                    // marks the icon as not cached.
                    while (i < notifier.priorityOne) {
                        success = fdown.downloadImage(notifier.updateInfo.getIconUrl(), UpdateConstants.ICON_DIR, filename, notifier.updateInfo.getIconMd5 ());
                        if (success) {
                            break;
                        }
                        try {
                            // The waits grow with each failure: 2 s, then 4 s, then 6 s.
                            Thread.sleep(2000L * (i + 1));
                        } catch (InterruptedException e) {

                        }
                        i++;
                    }
                    if (success) {
                        notifier.updateInfo.setCached( true);
                    } else {
                        notifier.updateInfo.setCached( false);
                        notifier.hasPackage = false;
                    }
                }
            }
            // The description text is set to the current time in milliseconds just before the
            // notification is shown.
            notifier.updateMsg.setDescriptionText( String.valueOf (System.currentTimeMillis ()));
            if (notifier.hasStyle) {
                notifier.showBigPictureNotification(notifier.updateInfo);
            } else {
                notifier.showNotification(notifier.updateInfo);
            }
        } catch (Exception e) {

        }
    }
}

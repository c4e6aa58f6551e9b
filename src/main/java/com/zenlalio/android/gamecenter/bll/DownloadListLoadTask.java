/*
 * Rebuilds the AppDataManager's in-memory download lists from the downloads content provider. A
 * run is skipped while the manager's loading flag is set. Otherwise, under a lock on the
 * AppDataManager class, it clears downloadList and downloadedPackages and refills them from one
 * query sorted by title. Each row becomes an AppInfo with a display status text. Unfinished
 * downloads go into downloadList, while every row's package name goes into downloadedPackages.
 */
package com.zenlalio.android.gamecenter.bll;

import android.database.Cursor;
import android.text.format.Formatter;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.model.AppInfo;

class DownloadListLoadTask implements Runnable {
    final AppDataManager manager;

    DownloadListLoadTask(AppDataManager manager) {
        this.manager = manager;
    }

    public void run() {
        // The flag is set before taking the lock and cleared after it, so a run that starts while
        // another is loading returns at once instead of waiting.
        if (!this.manager.loading) {
            this.manager.loading = true;
            // Clearing and refilling happen under the class-wide lock, so code that also locks
            // AppDataManager.class never sees half-built lists.
            synchronized (AppDataManager.class) {
                this.manager.downloadList.clear();
                this.manager.downloadedPackages.clear();
                Cursor cursor2 = null;
                try {
                    // Columns are read by index below, so PROJECTION must keep this order: name,
                    // status, downloaded bytes, total bytes, uri, package, local path, last
                    // modified, id.
                    cursor2 = this.manager.context.getContentResolver().query(DownloadsContract.CONTENT_URI, AppDataManager.PROJECTION, null, null, "title");
                    if (cursor2 != null) {
                        while (cursor2.moveToNext()) {
                            AppInfo info = new AppInfo();
                            info.appName = cursor2.getString(0);
                            info.status = cursor2.getInt(1);
                            info.downloadedBytes = cursor2.getInt(2);
                            info.totalBytes = cursor2.getInt(3);
                            info.downloadUri = cursor2.getString(4);
                            info.packageName = cursor2.getString(5);
                            info.localPath = cursor2.getString(6);
                            info.visible = true;
                            info.lastModified = cursor2.getLong(7);
                            info.id = cursor2.getInt(8);
                            // The first matching branch wins: an error status gets the failed
                            // text, 193 paused, 195 waiting for network, an unknown size (-1) an
                            // empty string, and anything else the size formatted by Formatter,
                            // e.g. 2097152 bytes shown as about 2 MB.
                            if (DownloadsContract.isStatusError(info.status)) {
                                info.statusText = this.manager.context.getString(R.string.network_status_failed);
                            } else if (info.status == 193) {
                                info.statusText = this.manager.context.getString(R.string.network_status_paused);
                            } else if (info.status == 195) {
                                info.statusText = this.manager.context.getString(R.string.network_status_waiting_network);
                            } else if (info.totalBytes == -1) {
                                info.statusText = "";
                            } else {
                                info.statusText = Formatter.formatFileSize(this.manager.context, info.totalBytes);
                            }
                            // Completed downloads are left out of downloadList but still recorded
                            // in downloadedPackages below.
                            if (!DownloadsContract.isStatusCompleted(info.status)) {
                                this.manager.downloadList.add(info);
                            }
                            this.manager.downloadedPackages.add(info.packageName);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // The cursor is closed even when a row read throws; such an exception ends the
                    // loop and keeps only the rows read so far.
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                }
            }
            // The reset runs outside the lock, after the lists are complete.
            this.manager.loading = false;
        }
    }
}

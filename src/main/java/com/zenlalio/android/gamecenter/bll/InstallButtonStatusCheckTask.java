/*
 * Works out which state the install button should show for the controller's asset and posts it
 * with a progress value. It reads the saved package state and then checks, in order: a running
 * download, waiting, installing or downloaded, a failed status text, and finally the installed
 * package's version and launch intent. Results go out through controller.postProgress, and the
 * waiting state posts nothing.
 */
package com.zenlalio.android.gamecenter.bll;

import android.content.pm.PackageInfo;
import android.util.Log;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.provider.PackageRecord;
import com.zenlalio.android.gamecenter.provider.PackageState;
import com.zenlalio.android.gamecenter.widget.progress.CustomProgress.ProgressStatus;

class InstallButtonStatusCheckTask implements Runnable {
    final InstallButtonController controller;

    InstallButtonStatusCheckTask(InstallButtonController controller) {
        this.controller = controller;
    }

    public void run() {
        // The state is stored on the controller; a null record becomes INITIAL.
        this.controller.state = PackageRecord.getState(this.controller.context, this.controller.asset.packageName);
        if (this.controller.state == null) {
            this.controller.state = PackageState.INITIAL;
        }
        int totalBytes;
        // This path returns after the scan, so none of the checks below run for a downloading
        // package.
        if (this.controller.state.isDownloading()) {
            try {
                for (AppInfo entry : AppDataManager.getInstance(this.controller.context).getDownloadList()) {
                    if (entry.packageName.equals(this.controller.asset.packageName)) {
                        // The percentage uses long arithmetic, e.g. 300 of 1200 bytes gives
                        // 100*300/1200 = 25; a total of 0 or less gives 0, which avoids dividing
                        // by zero.
                        if (entry.totalBytes <= 0) {
                            totalBytes = 0;
                        } else {
                            totalBytes = (int) ((100L * entry.downloadedBytes) / entry.totalBytes);
                        }
                        // Status 192 posts Downloading, 193 posts Paused, 195 is skipped and any
                        // other status posts nothing; every matching entry posts, so duplicates
                        // post more than once.
                        if (entry.status == 192) {
                            this.controller.postProgress(ProgressStatus.Downloading, totalBytes);
                        } else if (entry.status == 195) {
                            continue;
                        } else if (entry.status == 193) {
                            this.controller.postProgress(ProgressStatus.Paused, totalBytes);
                        }
                    }
                }
                return;
            } catch (Exception e) {
                return;
            }
        }
        boolean versionEqualsOrHigher;
        // A waiting state falls through every branch, so nothing is posted.
        if (!this.controller.state.isWaiting()) {
            if (this.controller.state.isInstalling()) {
                this.controller.postProgress(ProgressStatus.Install, -1);
            } else if (this.controller.state == PackageState.DOWNLOADED) {
                this.controller.postProgress(ProgressStatus.Install, -1);
            } else if (this.controller.context.getString(R.string.network_status_failed).equalsIgnoreCase(this.controller.asset.statusText)) {
                this.controller.postProgress(ProgressStatus.ERROR, -1);
            } else {
                boolean hasUpdate = false;
                boolean installed = false;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed, so both flags stay false.
                    PackageInfo packageInfo = this.controller.context.getPackageManager().getPackageInfo(this.controller.asset.packageName, 0);
                    hasUpdate = this.controller.asset.versionCode > packageInfo.versionCode;
                    // After these lines, installed holds hasUpdate and versionEqualsOrHigher holds
                    // whether the package is installed: asset version 12 over installed 10 posts
                    // Update, while installed 12 posts Open.
                    installed = packageInfo.versionCode > 0 ? true : installed;
                    versionEqualsOrHigher = installed;
                    installed = hasUpdate;
                } catch (Exception exception) {
                    versionEqualsOrHigher = installed;
                    installed = hasUpdate;
                }
                if (installed) {
                    this.controller.postProgress(ProgressStatus.Update, -1);
                } else if (versionEqualsOrHigher) {
                    Log.d("janedoe", "freshUiStatus(ProgressStatus.Open, -1);");
                    this.controller.postProgress(ProgressStatus.Open, -1);
                } else if (this.controller.getLaunchIntent(this.controller.asset.packageName) != null) {
                    this.controller.postProgress(ProgressStatus.STATIC, 0);
                } else {
                    this.controller.postProgress(ProgressStatus.Default, -1);
                }
            }
        }
    }
}

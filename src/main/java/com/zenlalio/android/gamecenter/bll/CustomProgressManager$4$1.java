package com.zenlalio.android.gamecenter.bll;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.SystemClock;

import com.zenlalio.android.gamecenter.d.PackageInstaller;
import com.zenlalio.android.gamecenter.provider.PackageRecord;
import com.zenlalio.android.gamecenter.util.CacheCleaner;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.widget.progress.CustomProgress.ProgressStatus;
import com.zenlalio.appdata.AppDataAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class CustomProgressManager$4$1 implements Runnable {
    final CustomProgressManager$4 this$1;

    CustomProgressManager$4$1(CustomProgressManager$4 this$1) {
        this.this$1 = this$1;
    }

    /**
     * startWaitingAnimation hands back the state the button showed before the tap, and that state
     * picks the action to run.
     */
    public void run() {
        Map<String, String> map;
        ProgressStatus previousStatus = this.this$1.this$0.bottomView.startWaitingAnimation();
        // A null or locked download info makes the tap do nothing beyond starting the animation.
        if (this.this$1.this$0.downloadInfo != null && !this.this$1.this$0.downloadInfo.locked) {
            switch (previousStatus) {
                case Default:
                    // Action 0 is the fresh-download code passed to reportDownload.
                    this.this$1.this$0.downloadInfo.action = 0;
                    CustomProgressManager.access$4100(this.this$1.this$0, this.this$1.this$0.downloadInfo);
                    // Each sourceId maps to one analytics event name, sent with the app name. A
                    // sourceId with no match records the download but sends no event.
                    if (this.this$1.this$0.downloadInfo == null || this.this$1.this$0.downloadInfo.sourceId != 1) {
                        if (this.this$1.this$0.downloadInfo == null || this.this$1.this$0.downloadInfo.sourceId != 101) {
                            if (this.this$1.this$0.downloadInfo == null || this.this$1.this$0.downloadInfo.sourceId != 102) {
                                if (this.this$1.this$0.downloadInfo == null || this.this$1.this$0.downloadInfo.sourceId != 105) {
                                    if (this.this$1.this$0.downloadInfo == null || this.this$1.this$0.downloadInfo.sourceId != 103) {
                                        if (this.this$1.this$0.downloadInfo == null || this.this$1.this$0.downloadInfo.sourceId != 104) {
                                            if (this.this$1.this$0.downloadInfo == null || this.this$1.this$0.downloadInfo.sourceId != 106) {
                                                if (this.this$1.this$0.downloadInfo == null || this.this$1.this$0.downloadInfo.sourceId != 108) {
                                                    if (this.this$1.this$0.downloadInfo == null || this.this$1.this$0.downloadInfo.sourceId != 110) {
                                                        if (this.this$1.this$0.downloadInfo == null || this.this$1.this$0.downloadInfo.sourceId != 111) {
                                                            if (this.this$1.this$0.downloadInfo == null || this.this$1.this$0.downloadInfo.sourceId != 112) {
                                                                if (this.this$1.this$0.downloadInfo == null || this.this$1.this$0.downloadInfo.sourceId != 113) {
                                                                    if (this.this$1.this$0.downloadInfo == null || this.this$1.this$0.downloadInfo.sourceId != 114) {
                                                                        if (this.this$1.this$0.downloadInfo == null || this.this$1.this$0.downloadInfo.sourceId != 115) {
                                                                            if (this.this$1.this$0.downloadInfo == null || this.this$1.this$0.downloadInfo.sourceId != 116) {
                                                                                if (this.this$1.this$0.downloadInfo == null || this.this$1.this$0.downloadInfo.sourceId != 117) {
                                                                                    if (this.this$1.this$0.downloadInfo != null && this.this$1.this$0.downloadInfo.sourceId == 118) {
                                                                                        map = new HashMap();
                                                                                        map.put("appName", this.this$1.this$0.downloadInfo.appName);
                                                                                        AppDataAgent.onEvent(this.this$1.this$0.context, "phdown", map);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                }
                                                                                map = new HashMap();
                                                                                map.put("appName", this.this$1.this$0.downloadInfo.appName);
                                                                                AppDataAgent.onEvent(this.this$1.this$0.context, "strategyaddown", map);
                                                                                return;
                                                                            }
                                                                            map = new HashMap();
                                                                            map.put("appName", this.this$1.this$0.downloadInfo.appName);
                                                                            AppDataAgent.onEvent(this.this$1.this$0.context, "newaddown", map);
                                                                            return;
                                                                        }
                                                                        map = new HashMap();
                                                                        map.put("appName", this.this$1.this$0.downloadInfo.appName);
                                                                        AppDataAgent.onEvent(this.this$1.this$0.context, "strategydown", map);
                                                                        return;
                                                                    }
                                                                    map = new HashMap();
                                                                    map.put("appName", this.this$1.this$0.downloadInfo.appName);
                                                                    AppDataAgent.onEvent(this.this$1.this$0.context, "newdown", map);
                                                                    return;
                                                                }
                                                                map = new HashMap();
                                                                map.put("appName", this.this$1.this$0.downloadInfo.appName);
                                                                AppDataAgent.onEvent(this.this$1.this$0.context, "baiduDdown", map);
                                                                return;
                                                            }
                                                            map = new HashMap();
                                                            map.put("appName", this.this$1.this$0.downloadInfo.appName);
                                                            AppDataAgent.onEvent(this.this$1.this$0.context, "baidudown", map);
                                                            return;
                                                        }
                                                        map = new HashMap();
                                                        map.put("appName", this.this$1.this$0.downloadInfo.appName);
                                                        AppDataAgent.onEvent(this.this$1.this$0.context, "searchDdown", map);
                                                        return;
                                                    }
                                                    map = new HashMap();
                                                    map.put("appName", this.this$1.this$0.downloadInfo.appName);
                                                    AppDataAgent.onEvent(this.this$1.this$0.context, "searchdown", map);
                                                    return;
                                                }
                                                map = new HashMap();
                                                map.put("appName", this.this$1.this$0.downloadInfo.appName);
                                                AppDataAgent.onEvent(this.this$1.this$0.context, "promotiondown", map);
                                                return;
                                            }
                                            map = new HashMap();
                                            map.put("appName", this.this$1.this$0.downloadInfo.appName);
                                            AppDataAgent.onEvent(this.this$1.this$0.context, "netlistDdown", map);
                                            return;
                                        }
                                        map = new HashMap();
                                        map.put("appName", this.this$1.this$0.downloadInfo.appName);
                                        AppDataAgent.onEvent(this.this$1.this$0.context, "netlistdown", map);
                                        return;
                                    }
                                    map = new HashMap();
                                    map.put("appName", this.this$1.this$0.downloadInfo.appName);
                                    AppDataAgent.onEvent(this.this$1.this$0.context, "netaddown", map);
                                    return;
                                }
                                map = new HashMap();
                                map.put("appName", this.this$1.this$0.downloadInfo.appName);
                                AppDataAgent.onEvent(this.this$1.this$0.context, "homelistDdown", map);
                                return;
                            }
                            map = new HashMap();
                            map.put("appName", this.this$1.this$0.downloadInfo.appName);
                            AppDataAgent.onEvent(this.this$1.this$0.context, "homelistdown", map);
                            return;
                        }
                        map = new HashMap();
                        map.put("appName", this.this$1.this$0.downloadInfo.appName);
                        AppDataAgent.onEvent(this.this$1.this$0.context, "homesubdown", map);
                        return;
                    }
                    map = new HashMap();
                    map.put("appName", this.this$1.this$0.downloadInfo.appName);
                    AppDataAgent.onEvent(this.this$1.this$0.context, "homeADdown", map);
                    return;
                case Open:
                    // Action 1 marks an open. If the package has no launch intent, nothing is
                    // started.
                    this.this$1.this$0.downloadInfo.action = 1;
                    Intent localIntent = CustomProgressManager.access$3800(this.this$1.this$0, this.this$1.this$0.downloadInfo.packageName);
                    if (localIntent != null) {
                        this.this$1.this$0.context.startActivity(localIntent);
                        return;
                    }
                    return;
                case Update:
                    // A package listed in certErrorPackages is taken off the list and its already
                    // downloaded file is installed again, instead of starting a new download.
                    if (PackageInstaller.certErrorPackages.contains(this.this$1.this$0.downloadInfo.packageName)) {
                        PackageInstaller.certErrorPackages.remove(this.this$1.this$0.downloadInfo.packageName);
                        ContentResolver resolver = this.this$1.this$0.context.getContentResolver();
                        // This assumes a record exists for the package. A missing record throws on
                        // this background thread.
                        File installFile = PackageRecord.findByPackageName(resolver, this.this$1.this$0.downloadInfo.packageName).getDownloadedFile(resolver);
                        PackageInstaller.getInstance(this.this$1.this$0.context).install(this.this$1.this$0.context, installFile, this.this$1.this$0.downloadInfo, this.this$1.this$0.handler);
                        return;
                    }
                    // Action 2 marks an update download.
                    this.this$1.this$0.downloadInfo.action = 2;
                    CustomProgressManager.access$4100(this.this$1.this$0, this.this$1.this$0.downloadInfo);
                    return;
                case Install:
                    ContentResolver resolver = this.this$1.this$0.context.getContentResolver();
                    PackageRecord record = PackageRecord.findByPackageName(resolver, this.this$1.this$0.downloadInfo.packageName);
                    File file = record.getDownloadedFile(resolver);
                    // If PackageInstaller reports failure, the package falls back to
                    // PackageUtils.installApk using the name and package stored in the record.
                    if (!PackageInstaller.getInstance(this.this$1.this$0.context).install(this.this$1.this$0.context, file, this.this$1.this$0.downloadInfo, this.this$1.this$0.handler)) {
                        PackageUtils.installApk(this.this$1.this$0.context, record.getString("app_name"), record.getString("package_name"), file);
                        return;
                    }
                    return;
                case ERROR:
                    CacheCleaner.getInstance(this.this$1.this$0.context).retryDownload(this.this$1.this$0.downloadInfo.packageName, this.this$1.this$0.downloadInfo.id);
                    return;
                case Paused:
                    CacheCleaner.getInstance(this.this$1.this$0.context).resumeDownload(this.this$1.this$0.downloadInfo.packageName);
                    // The one-second sleep runs on the executor thread, giving the download
                    // manager time to change state before anything further happens.
                    SystemClock.sleep(1000);
                    return;
                case Downloading:
                    CacheCleaner.getInstance(this.this$1.this$0.context).pauseDownload(this.this$1.this$0.downloadInfo.packageName);
                    SystemClock.sleep(1000);
                    // After a pause the button is forced to Paused, and -1 keeps the last progress
                    // shown.
                    this.this$1.this$0.postProgress(ProgressStatus.Paused, -1);
                    return;
                case RESUME:
                    CacheCleaner.getInstance(this.this$1.this$0.context).resumeDownload(this.this$1.this$0.downloadInfo.packageName);
                    SystemClock.sleep(1000);
                    // RESUME also posts Paused, the same as the Downloading branch.
                    this.this$1.this$0.postProgress(ProgressStatus.Paused, -1);
                    return;
                default:
                    return;
            }
        }
    }
}

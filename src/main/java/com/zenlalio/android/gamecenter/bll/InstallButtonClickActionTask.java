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

class InstallButtonClickActionTask implements Runnable {
    final ProgressActionTask clickListener;

    InstallButtonClickActionTask(ProgressActionTask clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * startWaitingAnimation hands back the state the button showed before the tap, and that state
     * picks the action to run.
     */
    public void run() {
        Map<String, String> map;
        ProgressStatus previousStatus = this.clickListener.controller.progressView.startWaitingAnimation();
        // A null or locked download info makes the tap do nothing beyond starting the animation.
        if (this.clickListener.controller.asset != null && !this.clickListener.controller.asset.hidden) {
            switch (previousStatus) {
                case Default:
                    // Action 0 is the fresh-download code passed to reportAsset.
                    this.clickListener.controller.asset.isUpdate = 0;
                    this.clickListener.controller.reportAsset(this.clickListener.controller.asset);
                    // Each sourceId maps to one analytics event name, sent with the app name. A
                    // sourceId with no match records the download but sends no event.
                    if (this.clickListener.controller.asset == null || this.clickListener.controller.asset.referer != 1) {
                        if (this.clickListener.controller.asset == null || this.clickListener.controller.asset.referer != 101) {
                            if (this.clickListener.controller.asset == null || this.clickListener.controller.asset.referer != 102) {
                                if (this.clickListener.controller.asset == null || this.clickListener.controller.asset.referer != 105) {
                                    if (this.clickListener.controller.asset == null || this.clickListener.controller.asset.referer != 103) {
                                        if (this.clickListener.controller.asset == null || this.clickListener.controller.asset.referer != 104) {
                                            if (this.clickListener.controller.asset == null || this.clickListener.controller.asset.referer != 106) {
                                                if (this.clickListener.controller.asset == null || this.clickListener.controller.asset.referer != 108) {
                                                    if (this.clickListener.controller.asset == null || this.clickListener.controller.asset.referer != 110) {
                                                        if (this.clickListener.controller.asset == null || this.clickListener.controller.asset.referer != 111) {
                                                            if (this.clickListener.controller.asset == null || this.clickListener.controller.asset.referer != 112) {
                                                                if (this.clickListener.controller.asset == null || this.clickListener.controller.asset.referer != 113) {
                                                                    if (this.clickListener.controller.asset == null || this.clickListener.controller.asset.referer != 114) {
                                                                        if (this.clickListener.controller.asset == null || this.clickListener.controller.asset.referer != 115) {
                                                                            if (this.clickListener.controller.asset == null || this.clickListener.controller.asset.referer != 116) {
                                                                                if (this.clickListener.controller.asset == null || this.clickListener.controller.asset.referer != 117) {
                                                                                    if (this.clickListener.controller.asset != null && this.clickListener.controller.asset.referer == 118) {
                                                                                        map = new HashMap();
                                                                                        map.put("appName", this.clickListener.controller.asset.appName);
                                                                                        AppDataAgent.onEvent(this.clickListener.controller.context, "phdown", map);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                }
                                                                                map = new HashMap();
                                                                                map.put("appName", this.clickListener.controller.asset.appName);
                                                                                AppDataAgent.onEvent(this.clickListener.controller.context, "strategyaddown", map);
                                                                                return;
                                                                            }
                                                                            map = new HashMap();
                                                                            map.put("appName", this.clickListener.controller.asset.appName);
                                                                            AppDataAgent.onEvent(this.clickListener.controller.context, "newaddown", map);
                                                                            return;
                                                                        }
                                                                        map = new HashMap();
                                                                        map.put("appName", this.clickListener.controller.asset.appName);
                                                                        AppDataAgent.onEvent(this.clickListener.controller.context, "strategydown", map);
                                                                        return;
                                                                    }
                                                                    map = new HashMap();
                                                                    map.put("appName", this.clickListener.controller.asset.appName);
                                                                    AppDataAgent.onEvent(this.clickListener.controller.context, "newdown", map);
                                                                    return;
                                                                }
                                                                map = new HashMap();
                                                                map.put("appName", this.clickListener.controller.asset.appName);
                                                                AppDataAgent.onEvent(this.clickListener.controller.context, "baiduDdown", map);
                                                                return;
                                                            }
                                                            map = new HashMap();
                                                            map.put("appName", this.clickListener.controller.asset.appName);
                                                            AppDataAgent.onEvent(this.clickListener.controller.context, "baidudown", map);
                                                            return;
                                                        }
                                                        map = new HashMap();
                                                        map.put("appName", this.clickListener.controller.asset.appName);
                                                        AppDataAgent.onEvent(this.clickListener.controller.context, "searchDdown", map);
                                                        return;
                                                    }
                                                    map = new HashMap();
                                                    map.put("appName", this.clickListener.controller.asset.appName);
                                                    AppDataAgent.onEvent(this.clickListener.controller.context, "searchdown", map);
                                                    return;
                                                }
                                                map = new HashMap();
                                                map.put("appName", this.clickListener.controller.asset.appName);
                                                AppDataAgent.onEvent(this.clickListener.controller.context, "promotiondown", map);
                                                return;
                                            }
                                            map = new HashMap();
                                            map.put("appName", this.clickListener.controller.asset.appName);
                                            AppDataAgent.onEvent(this.clickListener.controller.context, "netlistDdown", map);
                                            return;
                                        }
                                        map = new HashMap();
                                        map.put("appName", this.clickListener.controller.asset.appName);
                                        AppDataAgent.onEvent(this.clickListener.controller.context, "netlistdown", map);
                                        return;
                                    }
                                    map = new HashMap();
                                    map.put("appName", this.clickListener.controller.asset.appName);
                                    AppDataAgent.onEvent(this.clickListener.controller.context, "netaddown", map);
                                    return;
                                }
                                map = new HashMap();
                                map.put("appName", this.clickListener.controller.asset.appName);
                                AppDataAgent.onEvent(this.clickListener.controller.context, "homelistDdown", map);
                                return;
                            }
                            map = new HashMap();
                            map.put("appName", this.clickListener.controller.asset.appName);
                            AppDataAgent.onEvent(this.clickListener.controller.context, "homelistdown", map);
                            return;
                        }
                        map = new HashMap();
                        map.put("appName", this.clickListener.controller.asset.appName);
                        AppDataAgent.onEvent(this.clickListener.controller.context, "homesubdown", map);
                        return;
                    }
                    map = new HashMap();
                    map.put("appName", this.clickListener.controller.asset.appName);
                    AppDataAgent.onEvent(this.clickListener.controller.context, "homeADdown", map);
                    return;
                case Open:
                case STATIC:
                    // Action 1 marks an open. If the package has no launch intent, nothing is
                    // started.
                    this.clickListener.controller.asset.isUpdate = 1;
                    Intent localIntent = this.clickListener.controller.getLaunchIntent(this.clickListener.controller.asset.packageName);
                    if (localIntent != null) {
                        // Needed when starting an activity from a non-activity context.
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.clickListener.controller.context.startActivity(localIntent);
                        return;
                    }
                    return;
                case Update:
                    // A package listed in certErrorPackages is taken off the list and its already
                    // downloaded file is installed again, instead of starting a new download.
                    if (PackageInstaller.certErrorPackages.contains(this.clickListener.controller.asset.packageName)) {
                        PackageInstaller.certErrorPackages.remove(this.clickListener.controller.asset.packageName);
                        ContentResolver resolver = this.clickListener.controller.context.getContentResolver();
                        // This assumes a record exists for the package. A missing record throws on
                        // this background thread.
                        File installFile = PackageRecord.findByPackageName(resolver, this.clickListener.controller.asset.packageName).getDownloadedFile(resolver);
                        PackageInstaller.getInstance(this.clickListener.controller.context).install(this.clickListener.controller.context, installFile, this.clickListener.controller.asset, this.clickListener.controller.handler);
                        return;
                    }
                    // Action 2 marks an update download.
                    this.clickListener.controller.asset.isUpdate = 2;
                    this.clickListener.controller.reportAsset(this.clickListener.controller.asset);
                    return;
                case Install:
                    ContentResolver resolver = this.clickListener.controller.context.getContentResolver();
                    PackageRecord record = PackageRecord.findByPackageName(resolver, this.clickListener.controller.asset.packageName);
                    File file = record.getDownloadedFile(resolver);
                    // If PackageInstaller reports failure, the package falls back to
                    // PackageUtils.installApk using the name and package stored in the record.
                    if (!PackageInstaller.getInstance(this.clickListener.controller.context).install(this.clickListener.controller.context, file, this.clickListener.controller.asset, this.clickListener.controller.handler)) {
                        PackageUtils.installApk(this.clickListener.controller.context, record.getString("app_name"), record.getString("package_name"), file);
                        return;
                    }
                    return;
                case ERROR:
                    CacheCleaner.getInstance(this.clickListener.controller.context).retryDownload(this.clickListener.controller.asset.packageName);
                    return;
                case Paused:
                    CacheCleaner.getInstance(this.clickListener.controller.context).resumeDownload(this.clickListener.controller.asset.packageName);
                    // The one-second sleep runs on the executor thread, giving the download
                    // manager time to change state before anything further happens.
                    SystemClock.sleep(1000);
                    return;
                case Downloading:
                    CacheCleaner.getInstance(this.clickListener.controller.context).pauseDownload(this.clickListener.controller.asset.packageName);
                    SystemClock.sleep(1000);
                    // After a pause the button is forced to Paused, and -1 keeps the last progress
                    // shown.
                    this.clickListener.controller.postProgress(ProgressStatus.Paused, -1);
                    return;
                case RESUME:
                    CacheCleaner.getInstance(this.clickListener.controller.context).resumeDownload(this.clickListener.controller.asset.packageName);
                    SystemClock.sleep(1000);
                    return;
                default:
                    return;
            }
        }
    }
}

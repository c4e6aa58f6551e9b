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
    final ProgressActionTask this$1;

    CustomProgressManager$4$1(ProgressActionTask this$1) {
        this.this$1 = this$1;
    }

    /**
     * startWaitingAnimation hands back the state the button showed before the tap, and that state
     * picks the action to run.
     */
    public void run() {
        Map<String, String> map;
        ProgressStatus previousStatus = this.this$1.controller.progressView.startWaitingAnimation();
        // A null or locked download info makes the tap do nothing beyond starting the animation.
        if (this.this$1.controller.asset != null && !this.this$1.controller.asset.hidden) {
            switch (previousStatus) {
                case Default:
                    // Action 0 is the fresh-download code passed to reportAsset.
                    this.this$1.controller.asset.isUpdate = 0;
                    this.this$1.controller.reportAsset(this.this$1.controller.asset);
                    // Each sourceId maps to one analytics event name, sent with the app name. A
                    // sourceId with no match records the download but sends no event.
                    if (this.this$1.controller.asset == null || this.this$1.controller.asset.referer != 1) {
                        if (this.this$1.controller.asset == null || this.this$1.controller.asset.referer != 101) {
                            if (this.this$1.controller.asset == null || this.this$1.controller.asset.referer != 102) {
                                if (this.this$1.controller.asset == null || this.this$1.controller.asset.referer != 105) {
                                    if (this.this$1.controller.asset == null || this.this$1.controller.asset.referer != 103) {
                                        if (this.this$1.controller.asset == null || this.this$1.controller.asset.referer != 104) {
                                            if (this.this$1.controller.asset == null || this.this$1.controller.asset.referer != 106) {
                                                if (this.this$1.controller.asset == null || this.this$1.controller.asset.referer != 108) {
                                                    if (this.this$1.controller.asset == null || this.this$1.controller.asset.referer != 110) {
                                                        if (this.this$1.controller.asset == null || this.this$1.controller.asset.referer != 111) {
                                                            if (this.this$1.controller.asset == null || this.this$1.controller.asset.referer != 112) {
                                                                if (this.this$1.controller.asset == null || this.this$1.controller.asset.referer != 113) {
                                                                    if (this.this$1.controller.asset == null || this.this$1.controller.asset.referer != 114) {
                                                                        if (this.this$1.controller.asset == null || this.this$1.controller.asset.referer != 115) {
                                                                            if (this.this$1.controller.asset == null || this.this$1.controller.asset.referer != 116) {
                                                                                if (this.this$1.controller.asset == null || this.this$1.controller.asset.referer != 117) {
                                                                                    if (this.this$1.controller.asset != null && this.this$1.controller.asset.referer == 118) {
                                                                                        map = new HashMap();
                                                                                        map.put("appName", this.this$1.controller.asset.appName);
                                                                                        AppDataAgent.onEvent(this.this$1.controller.context, "phdown", map);
                                                                                        return;
                                                                                    }
                                                                                    return;
                                                                                }
                                                                                map = new HashMap();
                                                                                map.put("appName", this.this$1.controller.asset.appName);
                                                                                AppDataAgent.onEvent(this.this$1.controller.context, "strategyaddown", map);
                                                                                return;
                                                                            }
                                                                            map = new HashMap();
                                                                            map.put("appName", this.this$1.controller.asset.appName);
                                                                            AppDataAgent.onEvent(this.this$1.controller.context, "newaddown", map);
                                                                            return;
                                                                        }
                                                                        map = new HashMap();
                                                                        map.put("appName", this.this$1.controller.asset.appName);
                                                                        AppDataAgent.onEvent(this.this$1.controller.context, "strategydown", map);
                                                                        return;
                                                                    }
                                                                    map = new HashMap();
                                                                    map.put("appName", this.this$1.controller.asset.appName);
                                                                    AppDataAgent.onEvent(this.this$1.controller.context, "newdown", map);
                                                                    return;
                                                                }
                                                                map = new HashMap();
                                                                map.put("appName", this.this$1.controller.asset.appName);
                                                                AppDataAgent.onEvent(this.this$1.controller.context, "baiduDdown", map);
                                                                return;
                                                            }
                                                            map = new HashMap();
                                                            map.put("appName", this.this$1.controller.asset.appName);
                                                            AppDataAgent.onEvent(this.this$1.controller.context, "baidudown", map);
                                                            return;
                                                        }
                                                        map = new HashMap();
                                                        map.put("appName", this.this$1.controller.asset.appName);
                                                        AppDataAgent.onEvent(this.this$1.controller.context, "searchDdown", map);
                                                        return;
                                                    }
                                                    map = new HashMap();
                                                    map.put("appName", this.this$1.controller.asset.appName);
                                                    AppDataAgent.onEvent(this.this$1.controller.context, "searchdown", map);
                                                    return;
                                                }
                                                map = new HashMap();
                                                map.put("appName", this.this$1.controller.asset.appName);
                                                AppDataAgent.onEvent(this.this$1.controller.context, "promotiondown", map);
                                                return;
                                            }
                                            map = new HashMap();
                                            map.put("appName", this.this$1.controller.asset.appName);
                                            AppDataAgent.onEvent(this.this$1.controller.context, "netlistDdown", map);
                                            return;
                                        }
                                        map = new HashMap();
                                        map.put("appName", this.this$1.controller.asset.appName);
                                        AppDataAgent.onEvent(this.this$1.controller.context, "netlistdown", map);
                                        return;
                                    }
                                    map = new HashMap();
                                    map.put("appName", this.this$1.controller.asset.appName);
                                    AppDataAgent.onEvent(this.this$1.controller.context, "netaddown", map);
                                    return;
                                }
                                map = new HashMap();
                                map.put("appName", this.this$1.controller.asset.appName);
                                AppDataAgent.onEvent(this.this$1.controller.context, "homelistDdown", map);
                                return;
                            }
                            map = new HashMap();
                            map.put("appName", this.this$1.controller.asset.appName);
                            AppDataAgent.onEvent(this.this$1.controller.context, "homelistdown", map);
                            return;
                        }
                        map = new HashMap();
                        map.put("appName", this.this$1.controller.asset.appName);
                        AppDataAgent.onEvent(this.this$1.controller.context, "homesubdown", map);
                        return;
                    }
                    map = new HashMap();
                    map.put("appName", this.this$1.controller.asset.appName);
                    AppDataAgent.onEvent(this.this$1.controller.context, "homeADdown", map);
                    return;
                case Open:
                case STATIC:
                    // Action 1 marks an open. If the package has no launch intent, nothing is
                    // started.
                    this.this$1.controller.asset.isUpdate = 1;
                    Intent localIntent = this.this$1.controller.getLaunchIntent(this.this$1.controller.asset.packageName);
                    if (localIntent != null) {
                        // Needed when starting an activity from a non-activity context.
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.this$1.controller.context.startActivity(localIntent);
                        return;
                    }
                    return;
                case Update:
                    // A package listed in certErrorPackages is taken off the list and its already
                    // downloaded file is installed again, instead of starting a new download.
                    if (PackageInstaller.certErrorPackages.contains(this.this$1.controller.asset.packageName)) {
                        PackageInstaller.certErrorPackages.remove(this.this$1.controller.asset.packageName);
                        ContentResolver resolver = this.this$1.controller.context.getContentResolver();
                        // This assumes a record exists for the package. A missing record throws on
                        // this background thread.
                        File installFile = PackageRecord.findByPackageName(resolver, this.this$1.controller.asset.packageName).getDownloadedFile(resolver);
                        PackageInstaller.getInstance(this.this$1.controller.context).install(this.this$1.controller.context, installFile, this.this$1.controller.asset, this.this$1.controller.handler);
                        return;
                    }
                    // Action 2 marks an update download.
                    this.this$1.controller.asset.isUpdate = 2;
                    this.this$1.controller.reportAsset(this.this$1.controller.asset);
                    return;
                case Install:
                    ContentResolver resolver = this.this$1.controller.context.getContentResolver();
                    PackageRecord record = PackageRecord.findByPackageName(resolver, this.this$1.controller.asset.packageName);
                    File file = record.getDownloadedFile(resolver);
                    // If PackageInstaller reports failure, the package falls back to
                    // PackageUtils.installApk using the name and package stored in the record.
                    if (!PackageInstaller.getInstance(this.this$1.controller.context).install(this.this$1.controller.context, file, this.this$1.controller.asset, this.this$1.controller.handler)) {
                        PackageUtils.installApk(this.this$1.controller.context, record.getString("app_name"), record.getString("package_name"), file);
                        return;
                    }
                    return;
                case ERROR:
                    CacheCleaner.getInstance(this.this$1.controller.context).retryDownload(this.this$1.controller.asset.packageName);
                    return;
                case Paused:
                    CacheCleaner.getInstance(this.this$1.controller.context).resumeDownload(this.this$1.controller.asset.packageName);
                    // The one-second sleep runs on the executor thread, giving the download
                    // manager time to change state before anything further happens.
                    SystemClock.sleep(1000);
                    return;
                case Downloading:
                    CacheCleaner.getInstance(this.this$1.controller.context).pauseDownload(this.this$1.controller.asset.packageName);
                    SystemClock.sleep(1000);
                    // After a pause the button is forced to Paused, and -1 keeps the last progress
                    // shown.
                    this.this$1.controller.postProgress(ProgressStatus.Paused, -1);
                    return;
                case RESUME:
                    CacheCleaner.getInstance(this.this$1.controller.context).resumeDownload(this.this$1.controller.asset.packageName);
                    SystemClock.sleep(1000);
                    return;
                default:
                    return;
            }
        }
    }
}

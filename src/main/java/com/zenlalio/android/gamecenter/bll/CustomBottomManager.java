/*
 * Holds the state and helpers for a bottom action bar tied to one AppInfo: a cached thread pool
 * for background work, a caller-supplied Handler for view updates, a one-second countdown timer
 * and eight click listeners that each hand a task to that pool. Status checks follow an
 * executor-then-handler path: refreshStatus runs a check off the calling thread, and postProgress
 * sends the result back through the handler. The static helpers let the listener and task classes
 * in this package reach the private launch-intent and download-report methods.
 */
package com.zenlalio.android.gamecenter.bll;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.provider.PackageState;
import com.zenlalio.android.gamecenter.util.CacheCleaner;
import com.zenlalio.android.gamecenter.util.CountdownTimer;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.widget.CustomBottom;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomBottomManager {
    View.OnClickListener defaultStatusClickListener;
    ExecutorService executor;
    /**
     * Supplied by the caller; postProgress posts through it, so view updates run on whatever
     * thread owns this handler.
     */
    Handler handler;
    View.OnClickListener openStatusClickListener;
    View.OnClickListener pauseStatusClickListener;
    View.OnClickListener installStatusClickListener;
    CustomBottom bottomView;
    View.OnClickListener errorStatusClickListener;
    View.OnClickListener updateStatusClickListener;
    PackageState status;
    View.OnClickListener primaryActionClickListener;
    View.OnClickListener secondaryActionClickListener;
    CountdownTimer countdownTimer;
    Context context;
    /**
     * The app this bar acts on, set once in the constructor.
     */
    AppInfo downloadInfo;

    /**
     * Package-level bridge to the private getLaunchIntent for the listener and task classes.
     */
    static Intent launchIntentFor(CustomBottomManager manager, String packageName) {
        return manager.getLaunchIntent(packageName);
    }

    /**
     * Package-level bridge to the private reportDownload.
     */
    static void reportDownloadFor(CustomBottomManager manager, AppInfo info) {
        manager.reportDownload(info);
    }

    public CustomBottomManager(Context context, CustomBottom bottomView, AppInfo appInfo, Handler handler) {
        this.executor = Executors.newCachedThreadPool();
        this.status = PackageState.INITIAL;
        this.context = context;
        this.bottomView = bottomView;
        // The view is reset to state 0 before the listeners and timer exist.
        this.bottomView.setState(0);
        this.handler = handler;
        this.downloadInfo = appInfo;
        // Listeners are built before the timer, and each keeps a reference to this manager.
        this.initListeners();
        // The timer ticks every 1000 ms and calls CustomBottomTimerFinishedTask each time.
        this.countdownTimer = new CountdownTimer(1000L, new CustomBottomTimerFinishedTask(this));
    }

    /**
     * Wraps state and progress in a task posted to the handler, so code running on executor
     * threads can update the view.
     */
    final void postProgress(int state, int progress) {
        handler.post(new CustomBottomShowProgressTask(this, state, progress));
    }

    /**
     * Runs the status check on the cached pool instead of the calling thread.
     */
    final void refreshStatus() {
        this.executor.execute(new CustomBottomStatusCheckTask(this));
    }

    public void startTimer() {
        // Any exception from start is swallowed, so the caller gets no signal if the timer does
        // not start.
        try {
            countdownTimer.start();
        } catch (Exception e) {

        }
    }

    private void initListeners() {
        this.defaultStatusClickListener = new DefaultStatusClickListener(this);
        this.errorStatusClickListener = new ErrorStatusClickListener(this);
        this.updateStatusClickListener = new UpdateStatusClickListener(this);
        this.openStatusClickListener = new OpenStatusClickListener(this);
        this.installStatusClickListener = new InstallStatusClickListener(this);
        this.pauseStatusClickListener = new PauseStatusClickListener(this);
        this.primaryActionClickListener = new PrimaryActionClickListener(this);
        this.secondaryActionClickListener = new SecondaryActionClickListener(this);
    }

    private void reportDownload(AppInfo info) {
        // The action code is turned into a name first; totalBytes is cast to int, so sizes above
        // Integer.MAX_VALUE bytes wrap, and sourceId is passed as a string.
        String action = PackageUtils.getActionName(info.action);
        CacheCleaner.getInstance(this.context).startDownloadChecked(info.downloadUri, info.id, info.packageName, info.appName, (int) info.totalBytes, null, String.valueOf(info.sourceId), action, info.localPath);
    }

    private Intent getLaunchIntent(String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry.
        return this.context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}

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
import com.zenlalio.android.gamecenter.widget.progress.CustomProgress;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Binds a CustomProgress view to one AppInfo. A click acts on the state the button shows
 * (InstallButtonClickActionTask); a refresh shows the package's state (InstallButtonStatusCheckTask).
 */
public class InstallButtonController {
	Handler handler;

	CustomProgress progressView;
	AppInfo asset;

	PackageState state = PackageState.INITIAL;

	ExecutorService executor = Executors.newCachedThreadPool();
	Context context;

	private boolean cancelled = false;

	/**
	 * Field initializers run before the constructor body, so this is set when setOnClickListener
	 * is called.
	 */
	private View.OnClickListener clickListener = new ProgressActionTask(this);

	CountdownTimer timer;

	public InstallButtonController(Context c,
			CustomProgress progress, AppInfo asset, Handler handler) {
		this.context = c;
		this.progressView = progress;
		this.handler = handler;
		this.asset = asset;

		progress.setOnClickListener(clickListener);

		// When the one-second countdown finishes, it rechecks the package's state.
		timer = new CountdownTimer(1000L, new InstallButtonTimerFinishedTask(this));
	}

	/**
	 * View changes are posted to the handler so they run on its thread, not on an executor thread.
	 */
	final void postProgress(final CustomProgress.ProgressStatus status,
			final int progress) {
		handler.post(new InstallButtonShowProgressTask(this, progress, status));
	}

	final void runInBackground() {
		((ThreadPoolExecutor) executor).getCorePoolSize();
		executor.execute(new InstallButtonStatusCheckTask(this));
	}

	/**
	 * Rechecks the package one second after the last call, so a burst of calls gives one check.
	 */
	public void refresh() {
		timer.start();
	}

	public void cancelTimer() {
		try {
			timer.stop();
		} catch (Exception e) {
		}
	}

	void reportAsset(AppInfo asset) {

		String action = PackageUtils.getActionName(asset.isUpdate);

		CacheCleaner.getInstance(context).startDownloadChecked(
				asset.apkUrl, asset.id, asset.packageName, asset.name,
				asset.size, null,
				String.valueOf(asset.referer), action, asset.downloadExtra);
	}

	Intent getLaunchIntent(String pkgName) {
		return context.getPackageManager().getLaunchIntentForPackage(pkgName);
	}
}

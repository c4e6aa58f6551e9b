package com.zenlalio.android.gamecenter.bll;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.provider.PackageRecord;
import com.zenlalio.android.gamecenter.provider.PackageState;
import com.zenlalio.android.gamecenter.util.CacheCleaner;
import com.zenlalio.android.gamecenter.util.CountdownTimer;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.widget.progress.CustomProgress;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Binds a CustomProgress view to one AppInfo. A click launches the app if it has a launch intent,
 * and otherwise starts its download; a refresh shows a running download's percentage.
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

		// When the one-second countdown finishes, it rechecks whether the package is now
		// launchable.
		timer = new CountdownTimer(1000L, new CountdownTimer.Listener() {

			@Override
			public void onTimerFinished() {
				runInBackground();
			}
		});
	}

	/**
	 * View changes are posted to the handler so they run on its thread, not on an executor thread.
	 */
	final void postProgress(final CustomProgress.ProgressStatus status,
			final int progress) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					progressView.setProgress(progress);
					progressView.setStatus(status);

				} catch (Exception e) {
				}
			}

		});
	}

	final void runInBackground() {
		((ThreadPoolExecutor) executor).getCorePoolSize();
		executor.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// A launchable package resets the view to STATIC at 0; a download shows its
					// percentage, or Paused.
					if (getLaunchIntent(asset.packageName) != null) {
						postProgress(CustomProgress.ProgressStatus.STATIC, 0);
					} else if ((state = PackageRecord.getState(context, asset.packageName)) != null && state.isDownloading()) {
						for (AppInfo entry : AppDataManager.getInstance(context).getDownloadList()) {
							if (entry.packageName.equals(asset.packageName) && (entry.status == 192 || entry.status == 193)) {
								postProgress(entry.status == 193 ? CustomProgress.ProgressStatus.Paused
										: CustomProgress.ProgressStatus.Downloading, entry.totalBytes <= 0 ? 0
										: (int) ((100L * entry.downloadedBytes) / entry.totalBytes));
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});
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

	private Intent getLaunchIntent(String pkgName) {
		return context.getPackageManager().getLaunchIntentForPackage(pkgName);
	}
}

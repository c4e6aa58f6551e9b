package com.zenlalio.android.gamecenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.zenlalio.android.gamecenter.activity.ActivityMain;
import com.zenlalio.android.gamecenter.service.CheckUpgradeService;
import com.zenlalio.android.gamecenter.service.GameCenterService;

/**
 * Drives the splash: 3 starts the background work, the upgrade check and the progress dots, 4 lights
 * the next dot, 6 waits for the upgrade check (at most MAX_WAIT_MS), 5 leaves for the home screen,
 * 1 offers the self-upgrade and 2 reloads the data.
 */
class SplashHandler extends Handler {
    final ActivitySplash activity;
    private int progress;

    SplashHandler(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.showUpgradeDialogIfNeeded();
                break;
            case 2:
                activity.startDataLoad();
                break;
            case 3:
                activity.startTime = System.currentTimeMillis();
                activity.startUpdateService();
                activity.loginZalrelor();
                activity.startDataLoad();
                activity.startService(new Intent(activity, CheckUpgradeService.class));
                activity.startService(new Intent(activity, GameCenterService.class));
                sendEmptyMessageDelayed(4, activity.splashDelay / activity.progressIds.length);
                break;
            case 4:
                if (progress < activity.progressIds.length) {
                    ((ImageView) activity.findViewById(activity.progressIds[progress]))
                        .setImageResource(activity.progressDrawables[progress]);
                    progress++;
                    sendEmptyMessageDelayed(4, activity.splashDelay / activity.progressIds.length);
                } else {
                    sendEmptyMessage(6);
                }
                break;
            case 6:
                    if (!activity.isAppReady(false)
                    && System.currentTimeMillis() - activity.startTime < ActivitySplash.MAX_WAIT_MS) {
                    activity.retryCount++;
                    sendEmptyMessageDelayed(6, activity.splashDelay);
                } else {
                    sendEmptyMessage(5);
                }
                break;
            case 5:
                if (!activity.isFinishing()) {
                    activity.onSplashFinished();
                    activity.startActivity(new Intent(activity, ActivityMain.class));
                    post(new SplashFinishTask(this));
                }
                break;
            default:
                break;
        }
    }
}

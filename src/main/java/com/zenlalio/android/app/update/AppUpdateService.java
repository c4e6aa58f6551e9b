package com.zenlalio.android.app.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenlalio.android.app.update.baseclass.AppUpdateServiceBase;

/**
 * Service that runs the update engine: AppUpdateServiceBase is set up in onCreate and gets each start intent.
 */
public class AppUpdateService extends Service {

    private AppUpdateServiceBase updateBase;

    @Override
    public void onCreate() {
        super.onCreate();
        updateBase = new AppUpdateServiceBase();
        updateBase.init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            updateBase.handleReportIntent(intent);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        updateBase.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

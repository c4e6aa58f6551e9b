/*
 * Service that passes every start intent to a ProcessAppServiceBase, which it creates in onCreate
 * before any start command can arrive.
 */
package com.zenlalio.android.app.update.noha;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenlalio.android.app.update.baseclass.ProcessAppServiceBase;

/**
 * Service that hands each start intent to ProcessAppServiceBase
 */
public class ProcessAppService extends Service {

    private ProcessAppServiceBase processBase;

    @Override
    public void onCreate() {
        super.onCreate();
        processBase = new ProcessAppServiceBase(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {
        if (processBase != null) {
            processBase.dispatchIntent(intent);
        }
        // START_STICKY makes the system recreate the service after it is killed. The restart may
        // bring a null intent, which dispatchIntent then receives.
        return START_STICKY;
    }
}

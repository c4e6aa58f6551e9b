package com.zenlalio.android.gamecenter;

import android.os.AsyncTask;

import com.zenlalio.android.gamecenter.provider.PackageRecord;
import com.zenlalio.android.gamecenter.provider.PackageState;

/**
 * An install that was still running when the app last stopped never reports back: such package
 * records go back to DOWNLOADED, so their button offers the install again.
 */
class SplashProviderCleanTask extends AsyncTask<Void, Void, Void> {
    final ActivitySplash splash;

    SplashProviderCleanTask(ActivitySplash splash) {
        this.splash = splash;
    }

    @Override
    protected Void doInBackground(Void... params) {
        PackageRecord[] records = PackageRecord.queryByStates(splash.getContentResolver(),
            new PackageState[] {PackageState.DOWNLOADED_INSTALLING, PackageState.UPDATED_INSTALLING});
        if (records != null) {
            for (PackageRecord record : records) {
                record.setState(PackageState.DOWNLOADED);
                record.save(splash.getContentResolver());
            }
        }
        return null;
    }
}

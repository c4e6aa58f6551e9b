/*
 * Runs the main activity's uploadInstalledApps on a background thread; any exception it throws is
 * printed and the task ends with a null result.
 */
package com.zenlalio.android.gamecenter.activity;

import android.os.AsyncTask;

class MainBackgroundTask extends AsyncTask<Void, Void, Void> {
    final ActivityMain activity;

    MainBackgroundTask(ActivityMain theActivity) {
        this.activity = theActivity;
    }

    @Override
    protected Void doInBackground(Void... unused) {
        try {
            activity.uploadInstalledApps();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

package com.zenlalio.android.gamecenter;

import android.os.AsyncTask;

/**
 * Deletes the installer's temporary APK copy (files/tmpCopy.apk) left by an earlier install.
 */
class SplashTempApkCleanTask extends AsyncTask<Void, Void, Void> {
    final ActivitySplash splash;

    SplashTempApkCleanTask(ActivitySplash splash) {
        this.splash = splash;
    }

    @Override
    protected Void doInBackground(Void... params) {
        splash.getFileStreamPath("tmpCopy.apk").delete();
        return null;
    }
}

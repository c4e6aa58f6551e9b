/*
 * Reacts to package install and removal broadcasts by deleting each stored row for that package
 * from the provider table at IgnoredPkgColumns.CONTENT_URI. Each deleted row lowers
 * ActivityMain.updateCounter by one, never below zero, and the new count is pushed to the action
 * bar and the launcher badge, the same displays AppUpdateTask sets.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zenlalio.android.gamecenter.MarketApplication;
import com.zenlalio.android.gamecenter.provider.IgnoredPkgsContract.IgnoredPkgColumns;

class PackageChangeReceiver extends BroadcastReceiver {
    final ActivityMain activity;

    PackageChangeReceiver(ActivityMain theActivity) {
        activity = theActivity;
    }

    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Both an install and a removal clear the package's rows; any other action is ignored.
        final boolean uninstalled = Intent.ACTION_PACKAGE_REMOVED.equals(action) ? true : false;

        final boolean installed = Intent.ACTION_PACKAGE_ADDED.equals(action) ? true : false;

        if (uninstalled || installed) {
            // Package broadcasts carry a package: URI whose scheme-specific part is the package
            // name.
            final String pkgName = intent.getData().getEncodedSchemeSpecificPart();
            String[] projection = new String[] {
                    BaseColumns._ID, "pkgname"
            };
            // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
            Cursor cursor = activity.managedQuery(IgnoredPkgColumns.CONTENT_URI,
                    projection, null, null, null);
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex(BaseColumns._ID);
                int pkgNameIndex = cursor.getColumnIndex("pkgname");
                do {
                    String id = cursor.getString(idIndex);
                    String pkgNameTemp = cursor.getString(pkgNameIndex);
                    // Every row is checked with no break, so each duplicate row for the package is
                    // deleted and lowers the counter once.
                    if (pkgNameTemp.equals(pkgName)) {
                        Uri uri = ContentUris.withAppendedId(
                                IgnoredPkgColumns.CONTENT_URI, Integer.parseInt(id));
                        activity.getContentResolver().delete(uri, null, null);
                        // Example: a counter of 1 becomes 0 and both displays show 0; a counter
                        // already at 0 stays 0.
                        if (ActivityMain.updateCounter > 0) {
                            ActivityMain.updateCounter--;
                        }
                        if (ActivityMain.updateCounter > 0) {
                            activity.actionBarManager.setUpdateCount(ActivityMain.updateCounter);
                            MarketApplication.sendBadgeBroadcast(activity, ActivityMain.updateCounter);
                        } else {
                            activity.actionBarManager.setUpdateCount(0);
                            MarketApplication.sendBadgeBroadcast(activity, 0);
                        }
                    }
                } while (cursor.moveToNext());
            }
        }
    }
}

/*
 * Works out which state the bottom download bar shows for the manager's current package and sets
 * the matching click listeners. The stored PackageState is saved into the manager's status field.
 * A download in progress maps the package's entry in the download list to a state and percentage.
 * Installing or downloaded packages get the open listener, and a network-failure error text gets
 * the secondary action. Otherwise the installed version from PackageManager picks the update,
 * installed or not-installed state, while a waiting state changes nothing.
 */
package com.zenlalio.android.gamecenter.bll;

import android.content.pm.PackageInfo;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.provider.PackageRecord;
import com.zenlalio.android.gamecenter.provider.PackageState;

class CustomBottomStatusCheckTask
    implements Runnable
{

    CustomBottomStatusCheckTask(CustomBottomManager custombottommanager)
    {
        owner = custombottommanager;
    }

    public void run()
    {
        boolean installed;
        boolean hasUpdate;
        // getState can return null for a package with no record; INITIAL takes its place so the
        // isDownloading and isWaiting calls below cannot throw.
        owner.status = PackageRecord.getState(owner.context, owner.downloadInfo.packageName);
        if(owner.status == null)
            owner.status = PackageState.INITIAL;
        if(owner.status.isDownloading())
        {
            // Every entry with the same package name is handled, so if the package is listed twice
            // the last match sets the bar.
            for(AppInfo appinfo : AppDataManager.getInstance(owner.context).getDownloadList())
            {
                if(!appinfo.packageName.equals(owner.downloadInfo.packageName))
                    continue;
                int progress;
                // Long arithmetic before dividing: 30,000,000 of 120,000,000 bytes gives
                // 3,000,000,000 / 120,000,000 = 25. A total of zero or less yields 0 rather than
                // dividing by zero.
                if(appinfo.totalBytes <= 0L)
                    progress = 0;
                else
                    progress = (int)((100L * appinfo.downloadedBytes) / appinfo.totalBytes);
                // Code 192 posts state 2 with the default listener on the left; every downloading
                // branch puts the update listener on the right.
                if(appinfo.status == 192)
                {
                    owner.postProgress(2, progress);
                    owner.bottomView.setLeftClickListener(owner.defaultStatusClickListener);
                    owner.bottomView.setRightClickListener(owner.updateStatusClickListener);
                    continue;
                }
                // Code 195 posts state 6 and clears the left listener, leaving only the right
                // action.
                if(appinfo.status == 195)
                {
                    owner.postProgress(6, progress);
                    owner.bottomView.setLeftClickListener(null);
                    owner.bottomView.setRightClickListener(owner.updateStatusClickListener);
                    continue;
                }
                // Only codes 193 and 194 reach the state-1 branch; any other code leaves the bar
                // as it was.
                if(appinfo.status != 193 && appinfo.status != 194)
                    continue;
                owner.postProgress(1, progress);
                owner.bottomView.setLeftClickListener(owner.errorStatusClickListener);
                owner.bottomView.setRightClickListener(owner.updateStatusClickListener);
            }

        } else
        if(!owner.status.isWaiting())
            if(owner.status.isInstalling())
            {
                // Installing and DOWNLOADED both post state 9 with the open listener; the right
                // listener is left as previously set.
                owner.postProgress(9, 0);
                owner.bottomView.setLeftClickListener(owner.openStatusClickListener);
            } else
            if(owner.status == PackageState.DOWNLOADED)
            {
                owner.postProgress(9, 0);
                owner.bottomView.setLeftClickListener(owner.openStatusClickListener);
            } else
            if(owner.context.getString(R.string.network_status_failed).equalsIgnoreCase(owner.downloadInfo.errorText))
            {
                // The error text matched the network-failure string resource, ignoring case, so
                // state 8 is shown with the secondary action.
                owner.postProgress(8, -1);
                owner.bottomView.setLeftClickListener(owner.secondaryActionClickListener);
            } else
            {
                try
                {
                    // getPackageInfo throws when the package is not installed; the catch maps
                    // that, and any other exception, to not installed and no update.
                    PackageInfo packageinfo = owner.context.getPackageManager().getPackageInfo(owner.downloadInfo.packageName, 0);
                    // An update exists when the download info's versionCode is higher than the
                    // installed one, e.g. 12 against 10.
                    if(owner.downloadInfo.versionCode > packageinfo.versionCode)
                        hasUpdate = true;
                    else
                        hasUpdate = false;
                    if(packageinfo.versionCode > 0)
                        installed = true;
                    else
                        installed = false;
                }
                catch(Exception exception)
                {
                    hasUpdate = false;
                    installed = false;
                }
                // Update wins over installed: they post states 7 and 3 but share the same listener
                // pair, and a package that is neither gets state 5 with the primary action.
                if(hasUpdate)
                {
                    owner.postProgress(7, -1);
                    owner.bottomView.setLeftClickListener(owner.installStatusClickListener);
                    owner.bottomView.setRightClickListener(owner.pauseStatusClickListener);
                } else
                if(installed)
                {
                    owner.postProgress(3, -1);
                    owner.bottomView.setLeftClickListener(owner.installStatusClickListener);
                    owner.bottomView.setRightClickListener(owner.pauseStatusClickListener);
                } else
                {
                    owner.postProgress(5, -1);
                    owner.bottomView.setLeftClickListener(owner.primaryActionClickListener);
                }
            }
    }

    final CustomBottomManager owner;
}

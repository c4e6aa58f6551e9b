/*
 * Runnable that restarts a download from scratch. It cancels the current package's download via
 * CacheCleaner, then schedules CustomBottomRedownloadStartTask on the manager's handler to report
 * a fresh download 2000 ms later. Nothing happens when the download info is null or hidden.
 */
package com.zenlalio.android.gamecenter.bll;

import com.zenlalio.android.gamecenter.util.CacheCleaner;

class CustomBottomRedownloadTask
    implements Runnable
{

    CustomBottomRedownloadTask(SecondaryActionClickListener secondaryactionclicklistener)
    {
        owner = secondaryactionclicklistener;
    }

    public void run()
    {
        if(owner.manager.downloadInfo != null && !owner.manager.downloadInfo.hidden)
        {
            CacheCleaner.getInstance(owner.manager.context).cancelDownload(owner.manager.downloadInfo.packageName);
            // start the download again after a short delay
            owner.manager.handler.postDelayed(new CustomBottomRedownloadStartTask(this), 2000L);
        }
    }

    final SecondaryActionClickListener owner;
}

/*
 * Runnable that cancels the download of the manager's current package through CacheCleaner; it
 * does nothing when the download info is null or marked hidden.
 */
package com.zenlalio.android.gamecenter.bll;

import com.zenlalio.android.gamecenter.util.CacheCleaner;

class CustomBottomCancelDownloadTask
    implements Runnable
{

    CustomBottomCancelDownloadTask(UpdateStatusClickListener updatestatusclicklistener)
    {
        owner = updatestatusclicklistener;
    }

    public void run()
    {
        if(owner.manager.downloadInfo != null && !owner.manager.downloadInfo.hidden)
            CacheCleaner.getInstance(owner.manager.context).cancelDownload(owner.manager.downloadInfo.packageName);
    }

    final UpdateStatusClickListener owner;
}

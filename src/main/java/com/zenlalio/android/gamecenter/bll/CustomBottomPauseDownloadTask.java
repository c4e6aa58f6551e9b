/*
 * Runnable that pauses the current package's download. It first posts state 1 with progress -1 to
 * the manager, then asks CacheCleaner to pause. Nothing happens when the download info is null or
 * hidden.
 */
package com.zenlalio.android.gamecenter.bll;

import com.zenlalio.android.gamecenter.util.CacheCleaner;

class CustomBottomPauseDownloadTask
    implements Runnable
{

    CustomBottomPauseDownloadTask(DefaultStatusClickListener defaultstatusclicklistener)
    {
        owner = defaultstatusclicklistener;
    }

    public void run()
    {
        if(owner.manager.downloadInfo != null && !owner.manager.downloadInfo.hidden)
        {
            owner.manager.postProgress(1, -1);
            CacheCleaner.getInstance(owner.manager.context).pauseDownload(owner.manager.downloadInfo.packageName);
        }
    }

    final DefaultStatusClickListener owner;
}

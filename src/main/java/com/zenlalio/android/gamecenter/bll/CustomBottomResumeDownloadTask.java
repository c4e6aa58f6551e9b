/*
 * Runnable that resumes the current package's download via CacheCleaner, after posting state 2
 * with progress -1 to the manager. It is skipped when the download info is null or hidden.
 */
package com.zenlalio.android.gamecenter.bll;

import com.zenlalio.android.gamecenter.util.CacheCleaner;

class CustomBottomResumeDownloadTask
    implements Runnable
{

    CustomBottomResumeDownloadTask(ErrorStatusClickListener errorstatusclicklistener)
    {
        owner = errorstatusclicklistener;
    }

    public void run()
    {
        if(owner.manager.downloadInfo != null && !owner.manager.downloadInfo.hidden)
        {
            owner.manager.postProgress(2, -1);
            CacheCleaner.getInstance(owner.manager.context).resumeDownload(owner.manager.downloadInfo.packageName);
        }
    }

    final ErrorStatusClickListener owner;
}

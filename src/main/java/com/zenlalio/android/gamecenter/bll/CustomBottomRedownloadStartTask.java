/*
 * Second step of a re-download, run later on the manager's handler: it resets lastAction to 0 and
 * reports the download again through CustomBottomManager.reportDownloadFor.
 */
package com.zenlalio.android.gamecenter.bll;

class CustomBottomRedownloadStartTask
    implements Runnable
{

    CustomBottomRedownloadStartTask(CustomBottomRedownloadTask outer)
    {
        owner = outer;
    }

    public void run()
    {
        owner.owner.manager.downloadInfo.lastAction = 0;
        CustomBottomManager.reportDownloadFor(owner.owner.manager, owner.owner.manager.downloadInfo);
    }

    final CustomBottomRedownloadTask owner;
}

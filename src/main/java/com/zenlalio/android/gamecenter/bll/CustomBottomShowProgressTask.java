/*
 * Runnable that applies a status and progress pair to the manager's bottom view; the status is
 * always set, while a negative progress such as -1 leaves the view's progress unchanged.
 */
package com.zenlalio.android.gamecenter.bll;

class CustomBottomShowProgressTask
    implements Runnable
{

    CustomBottomShowProgressTask(CustomBottomManager custombottommanager, int newStatus, int newProgress)
    {
        owner = custombottommanager;
        status = newStatus;
        progress = newProgress;
    }

    public void run()
    {
        owner.bottomView.setState(status);
        if(progress >= 0)
            owner.bottomView.setProgress(progress);
    }

    final CustomBottomManager owner;
    final int progress;
    final int status;
}

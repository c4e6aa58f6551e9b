package com.zenlalio.android.gamecenter.bll;

class CustomBottomTimerFinishedTask
    implements Runnable
{

    /**
     * Holds the manager so that run can reach its handler.
     */
    CustomBottomTimerFinishedTask(CustomBottomManager custombottommanager)
    {
        owner = custombottommanager;
    }

    public void run()
    {
        // hand the refresh over to the manager's handler thread
        owner.handler.post(new CustomBottomRefreshStatusTask(this));
    }

    final CustomBottomManager owner;
}

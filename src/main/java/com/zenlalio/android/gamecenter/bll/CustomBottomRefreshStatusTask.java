/*
 * Runnable that calls refreshStatus on the manager held by the enclosing timer task, which posts
 * it to the manager's handler.
 */
package com.zenlalio.android.gamecenter.bll;

class CustomBottomRefreshStatusTask implements Runnable
{
    
    CustomBottomRefreshStatusTask(CustomBottomTimerFinishedTask outer)
    {
        owner = outer;
    }

    public void run()
    {
        owner.owner.refreshStatus();
    }

    final CustomBottomTimerFinishedTask owner;
}

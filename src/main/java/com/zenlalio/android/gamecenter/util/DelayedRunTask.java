/*
 * Waits util.delayMs on the thread that runs it, then runs util.task; an interrupt during the wait
 * silently skips the task.
 */
package com.zenlalio.android.gamecenter.util;

class DelayedRunTask implements Runnable
{

    DelayedRunTask(RepeatMethodUtil util)
    {
        this.util = util;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(util.delayMs);
            util.task.run();
        }
        catch(InterruptedException interruptedexception) { }
    }

    final RepeatMethodUtil util;
}

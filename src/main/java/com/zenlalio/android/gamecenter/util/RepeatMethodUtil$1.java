package com.zenlalio.android.gamecenter.util;

class RepeatMethodUtil$1 implements Runnable
{

    RepeatMethodUtil$1(RepeatMethodUtil repeatmethodutil)
    {
        outer = repeatmethodutil;
    }

    @Override
    public void run()
    {
        try
        {
            // Waits delayMs before running the task once; an interrupt during the wait skips the
            // task.
            Thread.sleep(outer.delayMs);
            outer.task.run();
        }
        catch(InterruptedException interruptedexception) { }
    }

    final RepeatMethodUtil outer;
}

/*
 * Runnable that, when run, finishes the splash activity held by the given SplashHandler.
 */
package com.zenlalio.android.gamecenter;

class SplashFinishTask
  implements Runnable
{
  final SplashHandler handler;

  SplashFinishTask(SplashHandler handler)
  {
    this.handler = handler;
  }
  
  public void run()
  {
    this.handler.activity.finish();
  }
}

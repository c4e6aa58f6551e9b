package com.zenlalio.android.gamecenter;

/**
 * Finishes the activity held by the splash handler when run.
 */
class SplashHandler$1
  implements Runnable
{
  final SplashHandler handler;

  SplashHandler$1(SplashHandler handler)
  {
    this.handler = handler;
  }
  
  public void run()
  {
    this.handler.activity.finish();
  }
}

/*
 * A Runnable used as the confirm action of the login screen's register prompt; run starts
 * ActivityCoolyunRegister from that login activity.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.Intent;

class RegisterNavigator
  implements Runnable
{
  final ActivityCoolyunLogin activity;

  RegisterNavigator(ActivityCoolyunLogin paramActivityCoolyunLogin)
  {
    this.activity = paramActivityCoolyunLogin;
  }

  @Override
  public void run()
  {
    Intent localIntent = new Intent();
    localIntent.setClass(this.activity, ActivityCoolyunRegister.class);
    this.activity.startActivity(localIntent);
  }
}

/*
 * Confirm action that, when run, starts the login flow on the detail screen held by the login
 * click listener.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

class RobDetailLoginConfirmListener
  implements Runnable
{
  final RobDetailLoginClickListener listener;

  RobDetailLoginConfirmListener(RobDetailLoginClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    this.listener.detail.startLogin();
  }
}

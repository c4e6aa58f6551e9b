/*
 * Confirm action that, when run, starts the login flow on the detail screen held by the buy click
 * listener.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

class RobDetailBuyLoginConfirmListener
  implements Runnable
{
  final RobDetailBuyClickListener listener;

  RobDetailBuyLoginConfirmListener(RobDetailBuyClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  public void run()
  {
    this.listener.detail.startLogin();
  }
}

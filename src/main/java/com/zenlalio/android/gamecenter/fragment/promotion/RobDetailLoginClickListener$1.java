package com.zenlalio.android.gamecenter.fragment.promotion;

/**
 * Runnable that starts the account login flow through the listener's detail screen.
 */
class RobDetailLoginClickListener$1
  implements Runnable
{
  final RobDetailLoginClickListener outer;

  RobDetailLoginClickListener$1(RobDetailLoginClickListener listener)
  {
    this.outer = listener;
  }

  @Override
  public void run()
  {
    this.outer.detail.logout();
  }
}

package com.zenlalio.android.gamecenter.fragment.promotion;

/**
 * Runnable for the gift click path that starts the same login flow as the grab path.
 */
class RobDetailBuyClickListener$1
  implements Runnable
{
  final RobDetailBuyClickListener outer;

  RobDetailBuyClickListener$1(RobDetailBuyClickListener listener)
  {
    this.outer = listener;
  }

  @Override
  public void run()
  {
    this.outer.detail.logout();
  }
}

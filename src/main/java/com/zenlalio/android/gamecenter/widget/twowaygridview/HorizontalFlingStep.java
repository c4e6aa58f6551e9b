/*
 * Polls a horizontal fling every 40 ms and ends it once the finger-tracked velocity drops below
 * minimumVelocity or no longer points in the fling's direction. The step reads the parent list's
 * VelocityTracker and reposts itself until that happens.
 */
package com.zenlalio.android.gamecenter.widget.twowaygridview;

import android.view.VelocityTracker;

class HorizontalFlingStep
  implements Runnable
{
  private final TwoWayAbsListView.HorizontalTouchHandler.HorizontalFlingRunnable fling;

  HorizontalFlingStep(TwoWayAbsListView.HorizontalTouchHandler.HorizontalFlingRunnable paramHorizontalFlingRunnable)
  {
    this.fling = paramHorizontalFlingRunnable;
  }

  @Override
  public void run()
  {
    // With no tracker attached, the step neither reposts nor ends the fling, so the polling loop
    // simply stops.
    VelocityTracker localVelocityTracker = ((TwoWayAbsListView) this.fling.touchHandler.parentList).velocityTracker;
    if (localVelocityTracker != null)
    {
      // Units of 1000 give pixels per second, capped at maximumVelocity; the x value is negated
      // before the speed and direction checks.
      localVelocityTracker.computeCurrentVelocity(1000, this.fling.touchHandler.parentList.maximumVelocity);
      float f = -localVelocityTracker.getXVelocity();
      // Keep checking while the fling is still fast enough in its direction; otherwise end it
      if ((Math.abs(f) >= this.fling.touchHandler.parentList.minimumVelocity) && (this.fling.isScrollingInDirection(0.0F, f)))
      {
        // The same instance is requeued on the view's message queue, so it keeps polling until the
        // else branch runs.
        this.fling.touchHandler.parentList.postDelayed(this, 40L);
      }
      else
      {
        this.fling.endFling();
        this.fling.touchHandler.parentList.touchMode = 3;
        this.fling.touchHandler.reportScrollState(1);
      }
    }
  }
}

/*
 * Runs after a tap on a child in vertical mode. It clears the pressed look on the child and the
 * list, queues the stored click unless suppressClick is set, and sets touchMode to -1.
 */
package com.zenlalio.android.gamecenter.widget.twowaygridview;

import android.view.View;

class VerticalPressRunnable implements Runnable
{
  private final TwoWayAbsListView.VerticalTouchHandler handler;
  private final View child;
  private final TwoWayAbsListView.PerformClick performClick;

  VerticalPressRunnable(TwoWayAbsListView.VerticalTouchHandler paramVerticalTouchHandler, View paramView, TwoWayAbsListView.PerformClick paramPerformClick)
  {
    this.handler = paramVerticalTouchHandler;
    this.child = paramView;
    this.performClick = paramPerformClick;
  }

  @Override
  public void run()
  {
    this.child.setPressed(false);
    this.handler.parentList.setPressed(false);
    // post queues the click on the UI thread's message queue to run after this runnable returns,
    // rather than inline.
    if (!this.handler.parentList.suppressClick)
      this.handler.parentList.post(this.performClick);
    this.handler.parentList.touchMode = -1;
  }
}

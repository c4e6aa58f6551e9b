/*
 * Turns off child drawing-cache use on the parent list after touch handling. The
 * drawingCacheActive flag is cleared first, so a repeated run does nothing until the flag is set
 * again.
 */
package com.zenlalio.android.gamecenter.widget.twowaygridview;

class TouchDrawingCacheReset
  implements Runnable
{
  private final TwoWayAbsListView.TouchHandler handler;

  TouchDrawingCacheReset(TwoWayAbsListView.TouchHandler paramTouchHandler)
  {
    this.handler = paramTouchHandler;
  }

  @Override
  public void run()
  {
    if (this.handler.parentList.drawingCacheActive)
    {
      this.handler.parentList.drawingCacheActive = false;
      this.handler.parentList.setChildrenDrawnWithCacheEnabled(false);
      // The children's caches are disabled only when bit 0x2 of the persistent drawing cache
      // setting is clear; otherwise they are kept.
      if ((this.handler.parentList.getPersistentDrawingCache() & 0x2) == 0)
        this.handler.parentList.setChildrenDrawingCacheEnabled(false);
      // A redraw is requested only when the view is not always drawn with its cache.
      if (!this.handler.parentList.isAlwaysDrawnWithCacheEnabled())
        this.handler.parentList.invalidate();
    }
  }
}

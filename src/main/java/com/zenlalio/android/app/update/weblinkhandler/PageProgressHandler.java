/*
 * Animates the page progress bar by moving its drawn width toward the target progress in a chain
 * of delayed messages.
 */
package com.zenlalio.android.app.update.weblinkhandler;

import android.os.Handler;
import android.os.Message;

class PageProgressHandler
  extends Handler
{
  final PageProgressView view;
  
  PageProgressHandler(PageProgressView v)
  {
    this.view = v;
  }
  
  public void handleMessage(Message msg)
  {
    if (msg.what == 42)
    {
      // Advances one step but never past the target: with progress 6000, previous 5500 and step
      // 1000 it lands on 6000, and on the 0 to 10000 scale that fills 60% of the width.
      this.view.previousProgress = Math.min(this.view.progress, this.view.previousProgress + this.view.progressStep);
      this.view.bounds.right = this.view.getWidth() * this.view.previousProgress / 10000;
      this.view.invalidate();
      // Posts itself again every 40 ms until it has caught up.
      if (this.view.previousProgress < this.view.progress) {
        sendMessageDelayed(this.view.progressHandler.obtainMessage(42), 40L);
      }
    }
  }
}

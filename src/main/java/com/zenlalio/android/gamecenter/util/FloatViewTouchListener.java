/*
 * Handles touches on the floating view the same way FloatViewDragListener does, sharing state
 * through FloatViewManager fields. Each event stores the raw coordinates minus the status bar
 * height. A down event stores the in-view offset and the time, a move updates the layout, and an
 * up less than 300 ms after the down calls notifyListener.
 */
package com.zenlalio.android.gamecenter.util;

import android.view.MotionEvent;
import android.view.View;

class FloatViewTouchListener implements View.OnTouchListener {
    
    final FloatViewManager manager;

    FloatViewTouchListener(FloatViewManager m) {
        manager = m;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        
        // get relative coordinate
        manager.downX = event.getRawX();
        manager.downY = event.getRawY() - manager.getStatusBarHeight();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // record touch origin
                manager.offsetX = event.getX();
                manager.offsetY = event.getY();
                manager.lastShowTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                manager.updateLayout(manager.isGif);
                break;
            case MotionEvent.ACTION_UP:
                // ignore moving situation
                if ((System.currentTimeMillis() - manager.lastShowTime) < 300) {
                    // callback
                    manager.notifyListener();
                }
                break;
            default:
                break;
        }

        return true;
    }
}

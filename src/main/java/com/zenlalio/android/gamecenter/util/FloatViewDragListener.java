/*
 * Drags the floating view owned by FloatViewManager through fields it shares with the manager.
 * Every event writes the raw touch position, less the status bar height, into downX and downY. A
 * down event records the touch offset inside the view and the time, a move re-lays out the view,
 * and an up within 300 ms of the down is reported as a click.
 */
package com.zenlalio.android.gamecenter.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for dragging the floating view.
 */
class FloatViewDragListener implements View.OnTouchListener {

    final FloatViewManager manager;

    FloatViewDragListener(FloatViewManager view) {
        manager = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // calculate relative coordinates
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
                // a short touch counts as a click
                if ((System.currentTimeMillis() - manager.lastShowTime) < 300) {
                	manager.notifyListener();
		}
                break;
            default:
                break;
        }
        return true;
    }

}

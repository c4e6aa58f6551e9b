/*
 * Gallery whose fling moves one item at a time through a d-pad key press, whatever the speed. Only
 * a horizontal drag over 20 px counts: to - from = 35 presses left, -35 presses right, and 15
 * returns false so the fling is not consumed.
 */
package com.zenlalio.android.gamecenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SlowSpeedGallery extends Gallery {
	
	public SlowSpeedGallery(Context context) {
		super(context);
	}
	
	public SlowSpeedGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SlowSpeedGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float from, to;
		boolean flag = true;
		to = e2.getX();
		from = e1.getX();
		if ((to - from) > 20) {// 右滑
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else if ((to - from) < -20) {// 左滑
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		} else {
			flag = false;
		}
		return flag;
	}

}

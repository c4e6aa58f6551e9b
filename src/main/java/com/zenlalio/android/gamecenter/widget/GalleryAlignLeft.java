/*
 * Gallery that draws every child shifted by one horizontal offset, so the selected item, which
 * Gallery centers, appears at the left padding instead. The offset comes from the view width taken
 * in onSizeChanged and from the first child's width and left padding. Touches are shifted back by
 * the same amount so they land on what is drawn. Each fling moves exactly one item through a key
 * press.
 */
package com.zenlalio.android.gamecenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class GalleryAlignLeft extends Gallery {

	private boolean needsInit;
	
	private int viewWidth;
	
	private int paddingLeft;
	
	private int childWidth;
	
	private int childPaddingLeft;
	
	private int offsetX;
	
	private Camera camera;
	
	public GalleryAlignLeft(Context context) {
		super(context);
		camera = new Camera();
		setStaticTransformationsEnabled(true);
	}
	
	public GalleryAlignLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		camera = new Camera();
		readPaddingLeft(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public GalleryAlignLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		camera = new Camera();
		readPaddingLeft(context, attrs);
		setStaticTransformationsEnabled(true);
	}
	
	/**
	 * 读取布局属性中的 android:paddingLeft
	 */
	private void readPaddingLeft(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, 
				new int[]{android.R.attr.paddingLeft});
		paddingLeft =  a.getDimensionPixelSize(0, 0);
		a.recycle();
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		
		camera.save();
		final Matrix matrix = t.getMatrix();
		
		if(needsInit){
			childWidth = getChildAt(0).getWidth();
			childPaddingLeft = getChildAt(0).getPaddingLeft();
			needsInit = false;
		}
		
		// Places the centered child's middle at childWidth/2 + childPaddingLeft + paddingLeft. For
		// example, with viewWidth 480, childWidth 200, child padding 10 and paddingLeft 20,
		// offsetX = 100 + 10 + 20 - 240 = -110, shifting everything 110 px left.
		offsetX = childWidth / 2 + childPaddingLeft + paddingLeft - viewWidth / 2;
		camera.translate(offsetX, 0, 0);
		camera.getMatrix(matrix);
		camera.restore();
		
		return true;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Undoes the drawing shift: with offsetX -110, a touch at x 50 reaches the Gallery as x
		// 160.
		event.offsetLocation(-offsetX, 0);
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Records the width and pins the layout width to it. getChildStaticTransformation then
		// reads the first child and clears the flag, so each later size change measures again.
		if (!needsInit) {
			viewWidth = w;
			getLayoutParams().width = viewWidth;
			needsInit = true;
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		int kEvent  = 0;
		if (isFlingRight(e1, e2))
		{
			// 触发向左翻图片
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		}
		else
			// 触发向右翻图片
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		this.onKeyDown(kEvent, null);
		return true;
	}
	
	private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
		return (e2.getX() > e1.getX() ? true : false);
	}
}

/*
 * A LinearLayout that draws its own dividers, using the platform divider, showDividers and
 * dividerPadding attributes read from a style. Space for each divider is reserved by writing the
 * divider's intrinsic size into child margins during measurement. onDraw then paints the drawable
 * into those gaps. Both phases ask hasDividerBeforeChildAt, so a child gets both a margin and a
 * painted divider, or neither.
 */
package com.zenlalio.android.gamecenter.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

class DividerLinearLayout extends LinearLayout {

	/**
	 * Order matters: the TypedArray indexes in the constructor are positions in this array, so 0
	 * is divider, 1 is showDividers and 2 is dividerPadding.
	 */
	private static final int[] ATTRS = new int[] {
			android.R.attr.divider, android.R.attr.showDividers,
			android.R.attr.dividerPadding, };

	/**
	 * Bit flags matched against showDividers; hasDividerBeforeChildAt tests only the middle flag.
	 */
	private static final int SHOW_DIVIDER_NONE = 0;
	private static final int SHOW_DIVIDER_BEGINNING = 1;
	private static final int SHOW_DIVIDER_MIDDLE = 2;

	/**
	 * 分割线
	 */
	private Drawable divider;

	/**
	 * 分割线的宽度
	 */
	private int dividerWidth;

	/**
	 * 分割线的高度
	 */
	private int dividerHeight;

	/**
	 * 分割线两端的内边距
	 */
	private int dividerPadding;

	/**
	 * 是否显示分割线
	 */
	private int showDividers;

	@SuppressWarnings("deprecation")
	public DividerLinearLayout(Context context, int defStyle) {
		super(context);

		// The AttributeSet is null, so values come from the style the theme attribute defStyle
		// refers to, or from the theme itself.
		TypedArray array = context.obtainStyledAttributes(null, ATTRS, defStyle, 0);
		setDividerDrawable(array.getDrawable(0));
		dividerPadding = array.getDimensionPixelSize(2, 0);
		showDividers = array.getInteger(1, SHOW_DIVIDER_NONE);
		// Recycled only after all three reads, since a recycled TypedArray must not be read.
		array.recycle();
	}

	@Override
	public void setDividerDrawable(Drawable drawable) {

		// Passing the current drawable again returns early and skips a needless relayout.
		if (drawable == divider) {
			return;
		}

		divider = drawable;
		if (drawable != null) {
			dividerWidth = drawable.getIntrinsicWidth();
			dividerHeight = drawable.getIntrinsicHeight();
		} else {
			dividerWidth = 0;
			dividerHeight = 0;
		}

		// A ViewGroup flagged willNotDraw skips onDraw, so drawing is enabled only while a divider
		// exists.
		setWillNotDraw(drawable == null);
		// The divider size feeds the margins set in measureChildWithMargins, so a new drawable
		// needs a new measure pass.
		requestLayout();
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {

		int index = indexOfChild(child);
		int orientation = getOrientation();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();

		// The leading margin is overwritten with the divider thickness (height when vertical,
		// width when horizontal). A 2px divider replaces any top margin from the layout params
		// with 2.
		if (hasDividerBeforeChildAt(index)) {
			if (orientation == LinearLayout.VERTICAL) {
				params.topMargin = dividerHeight;
			} else {
				params.leftMargin = dividerWidth;
			}
		}

		int count = getChildCount();
		if (index == count - 1) {
			if (hasDividerBeforeChildAt(count)) {
				if (orientation == LinearLayout.VERTICAL) {
					params.bottomMargin = dividerHeight;
				} else {
					params.rightMargin = dividerWidth;
				}
			}
		}

		super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
				parentHeightMeasureSpec, heightUsed);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (divider != null) {
			if (getOrientation() == LinearLayout.VERTICAL) {
				drawVerticalDividers(canvas);
			} else {
				drawHorizontalDividers(canvas);
			}
		}

		// Children are drawn after onDraw, so the dividers sit beneath them.
		super.onDraw(canvas);
	}

	/**
	 * 绘制竖向的分割线
	 * 
	 * @param canvas
	 */
	private void drawVerticalDividers(Canvas canvas) {

		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);

			// GONE children take no space, so none gets a divider of its own.
			if (child != null && child.getVisibility() != GONE) {
				if (hasDividerBeforeChildAt(i)) {
					final LayoutParams lp = (LayoutParams) child.getLayoutParams();
					// The divider fills the margin gap above the child: a top of 120 with
					// topMargin 2 draws from y=118 to 120.
					final int top = child.getTop() - lp.topMargin;
					drawDividerRow(canvas, top);
				}
			}
		}

		if (hasDividerBeforeChildAt(count)) {
			final View child = getChildAt(count - 1);
			final int bottom;
			if (child == null) {
				bottom = getHeight() - getPaddingBottom() - dividerHeight;
			} else {
				bottom = child.getBottom();
			}
			drawDividerRow(canvas, bottom);
		}
	}

	/**
	 * 绘制横向的分割线
	 * 
	 * @param canvas
	 */
	private void drawHorizontalDividers(Canvas canvas) {

		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);

			if (child != null && child.getVisibility() != GONE) {
				if (hasDividerBeforeChildAt(i)) {
					final LayoutParams lp = (LayoutParams) child.getLayoutParams();
					final int left = child.getLeft() - lp.leftMargin;
					drawDividerColumn(canvas, left);
				}
			}
		}

		if (hasDividerBeforeChildAt(count)) {
			final View child = getChildAt(count - 1);
			int right;
			if (child == null) {
				right = getWidth() - getPaddingRight() - dividerWidth;
			} else {
				right = child.getRight();
			}
			drawDividerColumn(canvas, right);
		}
	}

	/**
	 * 绘制一行分割线
	 * 
	 * @param canvas
	 * @param top
	 */
	private void drawDividerRow(Canvas canvas, int top) {

		// Spans the inner width less dividerPadding at each end: width 480, no padding and
		// dividerPadding 16 give x from 16 to 464.
		divider.setBounds(getPaddingLeft() + dividerPadding, top, getWidth() - getPaddingRight()
				- dividerPadding, top + dividerHeight);

		divider.draw(canvas);
	}

	/**
	 * 绘制一列分割线
	 * 
	 * @param canvas
	 * @param left
	 */
	private void drawDividerColumn(Canvas canvas, int left) {

		// The same rule applied vertically: the column runs from the top padding plus
		// dividerPadding down to the height less the bottom padding and dividerPadding.
		divider.setBounds(left, getPaddingTop() + dividerPadding, left + dividerWidth, getHeight()
				- getPaddingBottom() - dividerPadding);

		divider.draw(canvas);
	}

	@Override
	protected boolean hasDividerBeforeChildAt(int childIndex) {

		// Index 0 and index == childCount give false, as does a showDividers value without the
		// middle bit.
		if (childIndex == 0 || childIndex == getChildCount()
				|| (showDividers & SHOW_DIVIDER_MIDDLE) == 0) {
			return false;
		}

		// Scans back for any earlier non-GONE child. With [A GONE, B], index 1 finds none, so B
		// gets no divider and a divider never precedes the first visible child.
		for (int i = childIndex - 1; i >= 0; i--) {
			if (getChildAt(i).getVisibility() != GONE) {
				return true;
			}
		}

		return false;
	}

}

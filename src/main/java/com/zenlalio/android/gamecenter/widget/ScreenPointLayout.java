/*
 * Row of page indicator points with a name label. setPointCount rebuilds one inflated point per
 * count, and setSelectedPoint marks one point as selected so its selected state shows. The points
 * live both in the container and in pointViews, and the two are kept in step.
 */
package com.zenlalio.android.gamecenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenPointLayout extends LinearLayout {
	
	private int pointCount;
	private TextView nameView;
	private LinearLayout pointContainer;
	private List<View> pointViews = new ArrayList<View>();
	private Context context;
	private View rootView;

	public ScreenPointLayout(Context context) {
		super(context);
	}
	
	public ScreenPointLayout(Context context, AttributeSet attrs) {
		// Only this constructor inflates the layout; the others leave nameView and pointContainer
		// null.
		super(context, attrs);
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(R.layout.screen_point, null);
		nameView = (TextView) rootView.findViewById(R.id.name);
		pointContainer = (LinearLayout) rootView.findViewById(R.id.screenPointLayout);
		addView(rootView);
	}

	public ScreenPointLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setPointCount(int count) {
		this.pointCount = count;
		rebuildPoints();
	}
	
	/**
	 * Clears the list and the container before adding, so repeated calls replace the points; a
	 * count of zero or less leaves none.
	 */
	private void rebuildPoints() {
		pointViews.clear();
		pointContainer.removeAllViews();
		pointViews.clear();
		for (int i = 0; i < pointCount; i++) {
			View view = createPointView();
			pointContainer.addView(view);
			pointViews.add(view);
		}
	}
	
	private View createPointView() {
		View view = LayoutInflater.from(context).inflate(R.layout.screen_point_image, null);
		return view;
	}
	
	public void setSelectedPoint(int index) {
		// An index at or above pointCount is ignored and the current selection is kept.
		if (index < pointCount) {
			for (View view : pointViews) {
				view.setSelected(false);
			}
			pointViews.get(index).setSelected(true);
		}
	}
	
	public void setName(String name) {
		nameView.setText(name);
	}
}

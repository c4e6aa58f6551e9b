/*
 * Horizontally scrolling strip made of a one-row GridView inside a HorizontalScrollView, sharing
 * its space with a progress view and a reload panel. setAdapter sizes the grid and shows the
 * strip. showReload keeps a failed request and shows the reload panel, and GalleryReloadListener
 * resubmits that request when the panel is tapped.
 */
package com.zenlalio.android.gamecenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.online.HttpManager;

public class CustomGallery extends LinearLayout{
	
	private float columnWidth = 120;
	private float horizontalSpacing = 10;
	private float galleryHeight = 100;
	private int itemCount;
	private GridView gridView;
	Context context;
	private View rootView;
	private LayoutInflater inflater;
	HorizontalScrollView scrollView;
	RelativeLayout progressView;
	LinearLayout reloadLayout;
	HttpManager.HttpRequest request;
	
	public CustomGallery(Context context) {
		super(context);
	}
	
	public CustomGallery(Context context, AttributeSet attrs) {
		// Only this constructor inflates the layout and finds the child views; setAdapter,
		// showReload and getGridView rely on them.
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Styleable indices 0, 1 and 3 give the column width, spacing and height; each falls back
		// to its field default.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomGallery);
		columnWidth = a.getDimension(0, columnWidth);
		horizontalSpacing = a.getDimension(1, horizontalSpacing);
		galleryHeight = a.getDimension(3, galleryHeight);
		a.getDrawable(2);
		a.recycle();
		
		rootView = inflater.inflate(R.layout.custom_gallery, null);
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)galleryHeight));
		
		gridView = (GridView) findViewById(R.id.mGridView);
		scrollView = (HorizontalScrollView) findViewById(R.id.gallery);
		progressView = (RelativeLayout) findViewById(R.id.progress);
		// A transparent selector (color 0), so tapping an item draws no highlight.
		gridView.setSelector(new ColorDrawable(0));
		reloadLayout = (LinearLayout) findViewById(R.id.reloadLayout);
		reloadLayout.setOnClickListener(new GalleryReloadListener(this));
	}
	
	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setAdapter(BaseAdapter adapter) {
		gridView.setAdapter(adapter);
		itemCount = adapter.getCount();
		// The width fits every column plus one spacing each: 5 items at 120 px wide with 10 px
		// spacing give 5 * 130 = 650 px. Both sizes are truncated to int before adding.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				adapter.getCount() * ((int) columnWidth + (int) horizontalSpacing), 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth((int) columnWidth);
		gridView.setHorizontalSpacing((int) horizontalSpacing);
		gridView.setNumColumns(itemCount);
		
		progressView.setVisibility(View.GONE);
		scrollView.setVisibility(View.VISIBLE);
	}
	
	public void showReload(HttpManager.HttpRequest request) {
		this.request = request;
		reloadLayout.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		scrollView.setVisibility(View.INVISIBLE);
	}
	
	public GridView getGridView() {
		return gridView;
	}

}

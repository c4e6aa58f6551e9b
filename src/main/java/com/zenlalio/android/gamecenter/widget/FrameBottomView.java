/*
 * Bottom tab item with an icon above a label, inflated into this layout. The three-argument
 * constructor builds the views through the two-argument one and then sets the icon and text.
 * setActive switches the look between selected and normal.
 */
package com.zenlalio.android.gamecenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;

public class FrameBottomView extends RelativeLayout{
	
	private int iconResId;
	private int textResId;
	private Context context;
	private LayoutInflater inflater;
	private View rootView;
	private ImageView iconView;
	private TextView textView;
	private RelativeLayout bottomView;

	public FrameBottomView(Context context, int iconResId, int textResId) {
		// Must run first, because the icon and text views it finds are used on the next lines.
		this(context, null);
		this.iconResId = iconResId;
		this.textResId = textResId;
		iconView.setImageResource(iconResId);
		textView.setText(this.context.getString(textResId));
	}
	
	public FrameBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.frame_bottom_view, null);
		addView(rootView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		
		iconView = (ImageView) rootView.findViewById(R.id.image);
		textView = (TextView) rootView.findViewById(R.id.text);
		bottomView = (RelativeLayout) rootView.findViewById(R.id.bottom_view);
	}

	public void setActive(boolean active){
		// The activated flag lets a state-based icon drawable show its selected variant. The
		// background and text colors are set directly: black background for active, resource
		// colors otherwise.
		iconView.setActivated(active);
		if(active){
			bottomView.setBackgroundColor(Color.BLACK);
			textView.setTextColor(getResources().getColor(R.color.frame_tab_text_select));
		}else{
			textView.setTextColor(getResources().getColor(R.color.frame_tab_text_normal));
			bottomView.setBackgroundColor(context.getResources().getColor(R.color.frame_tab_back_normal));
		}
	}
}

package com.zenlalio.android.gamecenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlalio.android.gamecenter.R;

/**
 * Centered image whose drawable level shows progress, plus a rotating wait animation.
 */
public class CustomProgress extends RelativeLayout {
	
	protected Context context;
	private ImageView imageView;
    private static final int DEFAULT_SIZE = 36;
    Animation waitingAnimation;

	public CustomProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setWillNotDraw(false);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressBar);
		// The default of 36 is read as pixels, not dp.
		float height = a.getDimension(1, DEFAULT_SIZE);
		float width = a.getDimension(2, DEFAULT_SIZE);
		a.recycle();
		
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		addView(linearLayout, rParams);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int)width, (int)height);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.custom_selector_softbutton);
		linearLayout.addView(imageView, params);
		
		waitingAnimation = AnimationUtils.loadAnimation(context, R.anim.download_waiting);
		waitingAnimation.setInterpolator(new LinearInterpolator());
	}

	public void setImage(int resId) {
		imageView.setImageResource(resId);
	}
	
	/**
	 * Does nothing; no text is shown.
	 */
	public void setText(String str) {
	}

	/**
	 * getDrawable() is the image set through setImage, not the background, so setImage must be
	 * called first. The level range depends on that drawable.
	 */
	public synchronized void setProgress(int progress) {
		imageView.getDrawable().setLevel(progress);
		imageView.invalidate();
	}
	
	public void startWaiting() {
		imageView.startAnimation(waitingAnimation);
	}

	public void stopWaiting() {
		imageView.clearAnimation();
	}

}

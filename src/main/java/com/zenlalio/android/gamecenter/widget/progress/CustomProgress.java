package com.zenlalio.android.gamecenter.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;

/**
 * Centered image whose drawable level shows progress, plus a rotating wait animation. The status
 * picks the image and the text under it; while downloading or paused a ring around the image
 * shows the percentage.
 */
public class CustomProgress extends RelativeLayout {
	
	protected Context context;
	private ImageView imageView;
    private static final int DEFAULT_SIZE = 36;
    Animation waitingAnimation;

	/** What the button offers; setStatus shows it. */
	public enum ProgressStatus {
		Default, Downloading, Paused, Install, ERROR, Update, Open, RESUME, STATIC
	}

	private TextView statusText;
	private ProgressStatus status;
	private int progress = 0;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect imageRect = new Rect();
	private final RectF ringRect = new RectF();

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

		statusText = new TextView(context);
		statusText.setGravity(Gravity.CENTER);
		statusText.setSingleLine();
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER_HORIZONTAL;
		linearLayout.addView(statusText, textParams);

		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
		ringPaint.setColor(Color.parseColor("#f16216"));

		setStatus(ProgressStatus.Default);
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
	 * getDrawable() is the image set through setImage or setStatus, not the background. The level
	 * range depends on that drawable. A negative value keeps the last progress.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			return;
		}
		this.progress = progress;
		imageView.getDrawable().setLevel(progress);
		if (status == ProgressStatus.Downloading) {
			statusText.setText(progress + "%");
		}
		imageView.invalidate();
		invalidate();
	}

	/**
	 * Shows the image and text of the status, ending the wait animation; Downloading shows the
	 * percentage as its text.
	 * STATIC is posted for a launchable app, so it looks like Open.
	 */
	public void setStatus(ProgressStatus status) {
		this.status = status;
		stopWaiting();
		switch (status) {
			case Downloading:
				imageView.setImageResource(R.drawable.custom_bottom_pause);
				statusText.setText(progress + "%");
				break;
			case Paused:
			case RESUME:
				imageView.setImageResource(R.drawable.custom_bottom_resume);
				statusText.setText(R.string.appstatus_resume);
				break;
			case Install:
				imageView.setImageResource(R.drawable.custom_bottom_install);
				statusText.setText(R.string.appstatus_install);
				break;
			case ERROR:
				imageView.setImageResource(R.drawable.custom_bottom_download);
				statusText.setText(R.string.network_status_failed);
				break;
			case Update:
				imageView.setImageResource(R.drawable.custom_bottom_download);
				statusText.setText(R.string.appstatus_update);
				break;
			case Open:
			case STATIC:
				imageView.setImageResource(R.drawable.custom_bottom_open);
				statusText.setText(R.string.appstatus_open);
				break;
			default:
				imageView.setImageResource(R.drawable.custom_bottom_download);
				statusText.setText(R.string.appstatus_download);
				break;
		}
		invalidate();
	}

	/** Draws the progress ring around the image while downloading or paused. */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (status != ProgressStatus.Downloading && status != ProgressStatus.Paused) {
			return;
		}
		imageView.getDrawingRect(imageRect);
		offsetDescendantRectToMyCoords(imageView, imageRect);
		float inset = ringPaint.getStrokeWidth();
		float radius = Math.max(imageRect.width(), imageRect.height()) / 2f + inset;
		ringRect.set(imageRect.exactCenterX() - radius, imageRect.exactCenterY() - radius,
				imageRect.exactCenterX() + radius, imageRect.exactCenterY() + radius);
		canvas.drawArc(ringRect, -90, 360f * Math.min(progress, 100) / 100f, false, ringPaint);
	}
	
	/**
	 * Starts the wait animation and returns the status shown before it. Callable from a worker
	 * thread: the animation starts on the view's thread.
	 */
	public ProgressStatus startWaitingAnimation() {
		post(new Runnable() {
			@Override
			public void run() {
				imageView.startAnimation(waitingAnimation);
			}
		});
		return status;
	}

	public void stopWaiting() {
		imageView.clearAnimation();
	}

}

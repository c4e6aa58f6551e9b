/*
 * Bottom action bar for an app entry, built from one inflated layout: a left action, a right
 * action, a progress bar and an animated wait image. setState stores one of the STATE_ codes and
 * redraws through updateView, which picks the images, texts and visibilities for that code. Click
 * listeners go on the left and right layouts, so callers read the public state to decide what a
 * click means. setProgress only moves the bar and does not change which parts are visible.
 */
package com.zenlalio.android.gamecenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;

public class CustomBottom extends LinearLayout {
    public static final int STATE_DOWNLOADABLE = 5;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_DOWNLOAD_PENDING = 8;
    public static final int STATE_HIDDEN = 0;
    public static final int STATE_INSTALLABLE = 4;
    public static final int STATE_INSTALLING = 9;
    public static final int STATE_OPENABLE = 3;
    public static final int STATE_RESUMABLE = 1;
    public static final int STATE_UNINSTALLABLE = 7;
    public static final int STATE_WAITING = 6;
    private Context context;
    private int progress;
    private LinearLayout progressBarLayout;
    private LayoutInflater inflater;
    /**
     * Public, but writing it directly does not redraw; setState is the path that applies a change.
     */
    public int state;
    private ImageView leftImage;
    private TextView leftText;
    private LinearLayout leftLayout;
    private ProgressBar progressBar;
    private ImageView rightImage;
    private TextView rightText;
    private LinearLayout rightLayout;
    private View rootView;
    private ImageView waitingImage;
    Animation waitingAnimation;

    public CustomBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden only in value: nothing calls updateView here, so the layout shows as inflated
        // until the first setState.
        this.state = 0;
        this.progress = 0;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout root's own layout params are dropped and
        // replaced by the match-parent (-1, -1) params on the next line.
        this.rootView = this.inflater.inflate(R.layout.custom_bottom, null);
        addView(this.rootView, new LinearLayout.LayoutParams(-1, -1));
        this.leftLayout = (LinearLayout) this.rootView.findViewById(R.id.leftLayout);
        this.rightLayout = (LinearLayout) this.rootView.findViewById(R.id.rightLayout);
        this.leftImage = (ImageView) this.rootView.findViewById(R.id.leftImage);
        this.rightImage = (ImageView) this.rootView.findViewById(R.id.rightImage);
        this.waitingImage = (ImageView) this.rootView.findViewById(R.id.waitingImage);
        this.leftText = (TextView) this.rootView.findViewById(R.id.leftText);
        this.rightText = (TextView) this.rootView.findViewById(R.id.rightText);
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progressbar);
        this.progressBarLayout = (LinearLayout) this.rootView.findViewById(R.id.progressbarLayout);
        this.waitingAnimation = AnimationUtils.loadAnimation(context, R.anim.download_waiting);
        // A linear interpolator keeps the wait animation at a constant rate through each cycle
        // instead of easing in and out.
        this.waitingAnimation.setInterpolator(new LinearInterpolator());
    }

    public void setState(int state) {
        this.state = state;
        updateView();
    }

    public void setLeftClickListener(OnClickListener clickListener) {
        this.leftLayout.setOnClickListener(clickListener);
    }

    public void setRightClickListener(OnClickListener clickListener) {
        this.rightLayout.setOnClickListener(clickListener);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // The bar is updated even while its layout is gone, so the value is already in place when
        // a state shows it.
        this.progressBar.setProgress(progress);
    }

    private void updateView() {
        // Resets the parts that only WAITING and HIDDEN change: root, left image and left text
        // shown (0 is VISIBLE), wait image gone (8 is GONE) and its animation stopped. Without
        // this, leaving WAITING would keep the left side blank and the animation running.
        this.rootView.setVisibility(0);
        this.leftImage.setVisibility(0);
        this.leftText.setVisibility(0);
        this.waitingImage.setVisibility(8);
        stopWaitingAnimation();
        // The progress, left and right layouts are not reset above, so each visible case sets all
        // three itself. HIDDEN leaves them as they were and only hides the root, and an unknown
        // code keeps the previous layouts, images and texts.
        switch (this.state) {
            case STATE_HIDDEN:
                this.rootView.setVisibility(8);
                break;
            // Resume on the left, cancel on the right, with the bar shown at the last progress
            // set.
            case STATE_RESUMABLE:
                this.progressBarLayout.setVisibility(0);// 下载条显示
                this.rightLayout.setVisibility(0);// 右图标
                this.leftLayout.setVisibility(0);// 左图标
                this.leftImage.setImageResource(R.drawable.custom_bottom_resume);
                this.leftText.setText(this.context.getString(R.string.appstatus_resume));
                this.rightImage.setImageResource(R.drawable.custom_bottom_cancel);
                this.rightText.setText(this.context.getString(R.string.appstatus_cancel));
                break;
             // Same layout as RESUMABLE, with pause instead of resume on the left.
             case STATE_DOWNLOADING:
                this.progressBarLayout.setVisibility(0);
                this.rightLayout.setVisibility(0);
                this.leftLayout.setVisibility(0);
                this.leftImage.setImageResource(R.drawable.custom_bottom_pause);
                this.leftText.setText(this.context.getString(R.string.appstatus_pause));
                this.rightImage.setImageResource(R.drawable.custom_bottom_cancel);
                this.rightText.setText(this.context.getString(R.string.appstatus_cancel));
                break;
            case STATE_OPENABLE:
                this.progressBarLayout.setVisibility(8);
                this.rightLayout.setVisibility(0);
                this.leftLayout.setVisibility(0);//左边显示
                this.leftImage.setImageResource(R.drawable.custom_bottom_open);
                this.leftText.setText(this.context.getString(R.string.appstatus_open));
                this.rightImage.setImageResource(R.drawable.custom_bottom_uninstall);
                this.rightText.setText(this.context.getString(R.string.appstatus_uninstall));
                break;
            // Only the left action shows; the right image and text keep their earlier values, but
            // their layout is gone.
            case STATE_INSTALLABLE:
                this.progressBarLayout.setVisibility(8);
                this.rightLayout.setVisibility(8);
                this.leftLayout.setVisibility(0);
                this.leftImage.setImageResource(R.drawable.custom_bottom_install);
                this.leftText.setText(this.context.getString(R.string.appstatus_install));
                break;
            case STATE_DOWNLOADABLE:
                this.progressBarLayout.setVisibility(8);
                this.rightLayout.setVisibility(8);
                this.leftLayout.setVisibility(0);//左图标显示
                this.leftImage.setImageResource(R.drawable.custom_bottom_download);
                this.leftText.setText(this.context.getString(R.string.appstatus_download));
                break;
            // The left layout stays visible but its image and text are hidden, leaving the
            // animated wait image in their place beside cancel on the right.
            case STATE_WAITING:
                this.progressBarLayout.setVisibility(0);
                this.rightLayout.setVisibility(0);
                this.leftLayout.setVisibility(0);
                this.leftImage.setVisibility(8);
                this.leftText.setVisibility(8);
                this.waitingImage.setVisibility(0);
                this.rightImage.setImageResource(R.drawable.custom_bottom_cancel);
                this.rightText.setText(this.context.getString(R.string.appstatus_cancel));
                // Started after the wait image is made visible; the next updateView call stops it
                // again.
                startWaitingAnimation();
                break;
            // Renders exactly as OPENABLE: open on the left, uninstall on the right, no bar.
            case STATE_UNINSTALLABLE:
                this.progressBarLayout.setVisibility(8);// 下载条不显示
                this.rightLayout.setVisibility(0);//右图标显示
                this.leftLayout.setVisibility(0);
                this.leftImage.setImageResource(R.drawable.custom_bottom_open);
                this.leftText.setText(this.context.getString(R.string.appstatus_open));
                this.rightImage.setImageResource(R.drawable.custom_bottom_uninstall);//右图标显示
                this.rightText.setText(this.context.getString(R.string.appstatus_uninstall));
                break;
            // Renders exactly as DOWNLOADABLE.
            case STATE_DOWNLOAD_PENDING:
                this.progressBarLayout.setVisibility(8);
                this.rightLayout.setVisibility(8);
                this.leftLayout.setVisibility(0);
                this.leftImage.setImageResource(R.drawable.custom_bottom_download);
                this.leftText.setText(this.context.getString(R.string.appstatus_download));
                break;
            // Installing image with the install text and no right action.
            case STATE_INSTALLING:
                this.progressBarLayout.setVisibility(8);
                this.rightLayout.setVisibility(8);
                this.leftLayout.setVisibility(0);
                this.leftImage.setImageResource(R.drawable.appstatus_installing);
                this.leftText.setText(this.context.getString(R.string.appstatus_install));
                break;
            default:
                break;
        }
    }

    /**
     * Public so callers can run or stop the wait animation without changing state; updateView
     * always stops it and starts it only for WAITING.
     */
    public void startWaitingAnimation() {
        this.waitingImage.startAnimation(this.waitingAnimation);
    }

    public void stopWaitingAnimation() {
        this.waitingImage.clearAnimation();
    }
}

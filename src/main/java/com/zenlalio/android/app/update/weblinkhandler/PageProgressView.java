package com.zenlalio.android.app.update.weblinkhandler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PageProgressView extends ImageView {
    private static final int MSG_UPDATE_PROGRESS = 42;
    private static final int PROGRESS_STEPS = 10;
    private static final int DEFAULT_TARGET = 40;
    public static final int PROGRESS_MAX = 10000;
    Rect bounds;

    int previousProgress;
    int progress;
    int progressStep;
    Handler progressHandler;

    public PageProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PageProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageProgressView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        bounds = new Rect(0, 0, 0, 0);
        previousProgress = 0;
        progress = 0;

        progressHandler = new PageProgressHandler(this);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.bounds.left = 0;
        this.bounds.right = (right - left) * this.previousProgress / PROGRESS_MAX;
        this.bounds.top = 0;
        this.bounds.bottom = bottom - top;
    }

    public void setProgress(int v) {
        previousProgress = progress;
        progress = v;
        progressStep = (progress - previousProgress) / PROGRESS_STEPS;
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
        progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(0xffffffff);

        Drawable progressDrawable = this.getDrawable();
        progressDrawable.setBounds(bounds);
        progressDrawable.draw(canvas);
    }
}

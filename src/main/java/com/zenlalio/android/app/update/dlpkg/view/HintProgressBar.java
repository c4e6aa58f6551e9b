/*
 * Draws a single centered line of text over a standard progress bar, after the bar itself is
 * painted. The text is a caller-supplied hint if one is set; otherwise it is the current progress
 * as a percentage. Text size and color live in fields that are read again on every draw.
 */
package com.zenlalio.android.app.update.dlpkg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class HintProgressBar extends ProgressBar {

    String hintText;
    boolean showProgressText = true;
    int textSize = 12;
    int textColor = Color.WHITE;

    /**
     * One Paint is reused across draws. drawLabel reconfigures it each time, so values from
     * setTextStyle show up on the next draw.
     */
    Paint paint = new Paint();

    public HintProgressBar(Context context) {
        super(context);
    }

    public HintProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHintText(String text) {
        hintText = text;
    }

    public void setTextStyle(int size, int color) {
        textSize = size;
        textColor = color;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The bar is drawn first so the label lands on top of it.
        super.onDraw(canvas);
        drawLabel(canvas);
    }

    public void drawLabel(Canvas c) {
        // Paint takes the size in pixels, so the default of 12 means 12 raw pixels.
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        // A hint text takes precedence over the percentage label
        if (hintText != null) {
            // Integer division centers within the view's own width; for example, a width of 201
            // gives x = 100, and CENTER alignment puts the text midpoint there. The baseline is
            // the vertical middle pushed down by the font's bottom metric.
            float x = (mRight - mLeft) / 2;
            float y = (mBottom - mTop) / 2;
            c.drawText(hintText, x, (y + ((paint.getFontMetrics()).bottom)), paint);
        }

        else {
            int pro = getProgress();
            // At zero progress nothing is drawn, so an unstarted bar shows no 0% label.
            if (pro != 0) {
                float x = (mRight - mLeft) / 2;
                float y = (mBottom - mTop) / 2;
                c.drawText(Integer.toString(pro) + "%", x, (y + ((paint.getFontMetrics()).bottom)), paint);
            }
        }
    }

}

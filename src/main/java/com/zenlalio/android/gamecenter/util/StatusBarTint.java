package com.zenlalio.android.gamecenter.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the status bar area: a view of the status bar's height is laid over the top of the
 * window's decor view, behind the (translucent) status bar.
 */
public class StatusBarTint {
    private final Activity activity;
    private View tintView;

    public StatusBarTint(Activity activity) {
        this.activity = activity;
    }

    public void setEnabled(boolean enabled) {
        if (enabled && tintView == null) {
            tintView = new View(activity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(), Gravity.TOP);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, lp);
        }
        if (tintView != null) {
            tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /** Takes effect once the tint is enabled. */
    public void setTintColor(int color) {
        if (tintView != null) {
            tintView.setBackgroundColor(color);
        }
    }

    private int getStatusBarHeight() {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

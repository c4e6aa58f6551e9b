/*
 * Keeps the dot indicator in step with the selected screenshot: the position is stored on the
 * activity and each indicator child gets the selected or the normal dot.
 */
package com.zenlalio.android.gamecenter.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

class ScreenshotSelectionListener implements AdapterView.OnItemSelectedListener {
    final ActivityDetailScreenshot activity;

    ScreenshotSelectionListener(final ActivityDetailScreenshot theActivity) {
        activity = theActivity;
    }

    public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
        activity.selectedIndex = pos;

        final int count = activity.count;
        // Every dot is reset on each selection, so one dot at most shows selected; the layout
        // needs at least count ImageView children.
        for (int i = 0; i < count; ++i) {
            final ImageView img = (ImageView) activity.indicatorLayout.getChildAt(i);

            if (i == activity.selectedIndex) {
                img.setBackgroundDrawable(activity.selectedDot);
            } else {
                img.setBackgroundDrawable(activity.normalDot);
            }
        }
    }

    public void onNothingSelected(final AdapterView<?> parent) {
    }
}

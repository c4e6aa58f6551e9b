/*
 * Open-service detail screen. setUpLayout applies the layout, a translucent status bar on KitKat
 * and later, and a status bar tint. initVariantViews then sets the title, relabels the shared
 * action button and routes its clicks to RobDetailOpenServiceClickListener.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.util.StatusBarTint;

public class RobDetailOpenService extends RobDetail {

    @Override
    public void setUpLayout() {
        setContentView(R.layout.promotion_robdetail);
        // The translucent status flag needs KitKat, so on older versions only the tint object is
        // set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        StatusBarTint tint = new StatusBarTint(this);
        tint.setEnabled(true);
        // set the custom tint color
        tint.setTintColor(Color.parseColor("#2e3a43")); 
    }

    @Override
    public void initVariantViews() {
        setActionBarTitle(getString(R.string.service_time_title)).showHomeAsUp();
        if (actionButton != null) {
            actionButton.setText(instance.getString(R.string.detail));
        }
        actionButton.setOnClickListener(new RobDetailOpenServiceClickListener(this));
    }
}

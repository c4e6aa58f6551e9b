/*
 * Concrete promotion screen. setUpLayout loads the promotion_robdetail layout with a tinted status
 * bar, and initVariantViews, which runs at the end of initViews, replaces the type-based title
 * with game_desc.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.util.StatusBarTint;

public class RobDetailActivity extends RobDetail
{
    
    /**
     * Sets the layout and the status bar styling; RobDetail.onCreate calls
     * it before initViews.
     */
    @Override
    public void setUpLayout()
    {
        setContentView(R.layout.promotion_robdetail);
        // The translucent status flag exists only from KitKat on; older versions get just the tint
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        StatusBarTint mTintManager = new StatusBarTint(RobDetailActivity.this);
        mTintManager.setEnabled(true);
        mTintManager.setTintColor(Color.parseColor("#2e3a43"));
    }
    
    @Override
    public void initVariantViews()
    {
        setActionBarTitle(getString(R.string.game_desc)).showHomeAsUp();
    }
    
}

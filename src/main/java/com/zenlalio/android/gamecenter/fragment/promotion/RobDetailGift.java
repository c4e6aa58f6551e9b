package com.zenlalio.android.gamecenter.fragment.promotion;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.util.StatusBarTint;

/**
 * Gift detail screen; the layout and status bar tint go in setUpLayout and the view
 * binding in initVariantViews, so initVariantViews relies on the layout already being set.
 */
public class RobDetailGift extends RobDetail {

    private View.OnClickListener clickListener = new RobDetailGiftBuyClickListener(this);
    private TextView detailText;
    private static final String TAG = "RobDetailGift";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUpLayout() {
        setContentView(R.layout.robdetailgift_layout);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the normal status
        // bar.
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
        setActionBarTitle(getString(R.string.gifts_title)).showHomeAsUp();
        detailText = (TextView) findViewById(R.id.contentDetail);
        if (app != null) {
            // Turns the literal two-character sequence backslash-n in the content text into real
            // line breaks.
            detailText.setText(app.robContent.replaceAll("\\\\n", "\n"));
        }
        // actionButton is used without a null check here, unlike the open-service screen.
        actionButton.setOnClickListener(clickListener);
    }
}

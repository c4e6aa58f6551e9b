package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseVpiActivity;
import com.zenlalio.android.gamecenter.fragment.promotion.PromotionMain;
import com.zenlalio.android.gamecenter.fragment.promotion.RobMain;

/**
 * Events screen of the home page: the promotions list (PromotionMain, type 2), then the RobMain
 * lists of gift packs (type 2), beta keys (type 0) and server openings (type 1).
 */
public class VpiTabPromotion extends BaseVpiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleRes(R.string.events).showHomeAsUp();
    }

    @Override
    protected void initTabs() {
        addFragment(new PromotionMain().setTitle(getString(R.string.events)).setIntent(listIntent(2)));
        addFragment(new RobMain().setTitle(getString(R.string.gifts_title)).setIntent(listIntent(2)));
        addFragment(new RobMain().setTitle(getString(R.string.preempt_title)).setIntent(listIntent(0)));
        addFragment(new RobMain().setTitle(getString(R.string.service_time_title)).setIntent(listIntent(1)));
    }

    private Intent listIntent(int type) {
        Intent intent = new Intent(getIntent());
        intent.putExtra("type", type);
        return intent;
    }
}

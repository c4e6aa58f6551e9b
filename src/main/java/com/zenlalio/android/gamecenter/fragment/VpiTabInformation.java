package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseVpiActivity;
import com.zenlalio.android.gamecenter.fragment.res.FragmentNewsListApp;

/**
 * News screen of the home page: a news tab and a guides tab, both FragmentNewsListApp lists, of
 * "type" "1" and "2".
 */
public class VpiTabInformation extends BaseVpiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleRes(R.string.news).showHomeAsUp();
    }

    @Override
    protected void initTabs() {
        addFragment(new FragmentNewsListApp().setTitle(getString(R.string.news)).setIntent(listIntent("1")));
        addFragment(new FragmentNewsListApp().setTitle(getString(R.string.guides)).setIntent(listIntent("2")));
    }

    private Intent listIntent(String type) {
        Intent intent = new Intent(getIntent());
        intent.putExtra("type", type);
        return intent;
    }
}

package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseVpiActivity;

/**
 * Download management: a downloads tab and an updates tab. An "extra_app" extra of "update" opens
 * the updates tab.
 */
public class VpiDownloadManage extends BaseVpiActivity {

    private static final int PAGE_UPDATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleRes(R.string.download_manage).showHomeAsUp();
    }

    @Override
    protected void initTabs() {
        addFragment(new FragmentAppDownload().setTitle(getString(R.string.downlods_)));

        // FragmentInstalled lists the updatable apps when its intent says updategame.
        Intent updateIntent = new Intent(getIntent());
        updateIntent.putExtra("updategame", true);
        addFragment(new FragmentInstalled().setTitle(getString(R.string.label)).setIntent(updateIntent));

        if ("update".equals(getIntent().getStringExtra("extra_app"))) {
            setCurrentPage(PAGE_UPDATE);
        }
    }
}

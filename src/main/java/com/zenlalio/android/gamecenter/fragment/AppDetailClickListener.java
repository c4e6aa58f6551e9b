/*
 * Click listener that opens VpiDetailApp for one AppInfo, passing it as the extra_app extra and
 * starting the activity through the owning FragmentDetailMore.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.view.View;

import com.zenlalio.android.gamecenter.model.AppInfo;

/**
 * Extracted from {@link FragmentDetailMore}: opens the detail page of the
 * given app.
 */
class AppDetailClickListener implements View.OnClickListener {
    private final FragmentDetailMore owner;
    private final AppInfo app;

    AppDetailClickListener(FragmentDetailMore owner, AppInfo app) {
        this.owner = owner;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // setClassName with the host activity as context resolves VpiDetailApp inside this app's
        // own package.
        intent.setClassName(owner.hostActivity, VpiDetailApp.class.getName());
        intent.putExtra("extra_app", app);
        owner.startActivity(intent);
    }
}

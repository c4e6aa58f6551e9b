/*
 * Opens the resource list on the owner fragment's defaultTab, reaching the fragment through the UI
 * handler that created this listener.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

class FragmentDetailMoreFirstClickListener implements View.OnClickListener {

    final FragmentDetailMoreUiHandler owner;

    FragmentDetailMoreFirstClickListener(FragmentDetailMoreUiHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.owner.launchResList(this.owner.owner.defaultTab);
    }

}

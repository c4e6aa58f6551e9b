/*
 * Opens the resource list on the owner fragment's secondaryTab; the first listener does the same
 * with defaultTab.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.view.View;

class FragmentDetailMoreSecondClickListener implements View.OnClickListener {

    final FragmentDetailMoreUiHandler owner;

    FragmentDetailMoreSecondClickListener(FragmentDetailMoreUiHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.owner.launchResList(this.owner.owner.secondaryTab);
    }

}

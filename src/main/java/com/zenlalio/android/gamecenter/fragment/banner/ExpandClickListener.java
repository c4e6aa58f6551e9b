package com.zenlalio.android.gamecenter.fragment.banner;

import android.view.View;

import com.zenlalio.android.gamecenter.online.OnlineManager;

/**
 * Extracted from {@link AutoScrollBanner}: hides the toggle view, shows the
 * gallery again and runs the bound load request.
 */
class ExpandClickListener implements View.OnClickListener {
    private final AutoScrollBanner owner;

    ExpandClickListener(AutoScrollBanner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Reverses bindLoader: the toggle view is removed and the gallery and dots are shown
        // again.
        owner.toggleView.setVisibility(View.GONE);
        owner.gallery.setVisibility(View.VISIBLE);
        owner.pointLayout.setVisibility(View.VISIBLE);

        // Without a bound request, the click only changes visibility.
        if (owner.loadListener != null) {
            OnlineManager.getInstance(owner.context).submit(owner.loadListener);
        }
    }
}

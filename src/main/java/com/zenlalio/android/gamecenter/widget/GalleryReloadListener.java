/*
 * Retries a failed gallery load: hides the reload panel, shows the progress view and resubmits the
 * request kept by showReload. With no stored request, only the views change.
 */
package com.zenlalio.android.gamecenter.widget;

import android.view.View;

import com.zenlalio.android.gamecenter.online.OnlineManager;

class GalleryReloadListener implements View.OnClickListener {
    final CustomGallery gallery;

    GalleryReloadListener(CustomGallery customGallery) {
        this.gallery = customGallery;
    }

    @Override
    public void onClick(View v) {
        this.gallery.reloadLayout.setVisibility(View.GONE);
        this.gallery.progressView.setVisibility(View.VISIBLE);
        this.gallery.scrollView.setVisibility(View.INVISIBLE);
        if (this.gallery.request != null) {
            OnlineManager.getInstance(this.gallery.context).submit(this.gallery.request);
        }
    }
}

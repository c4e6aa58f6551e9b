/*
 * Resizes a screenshot cell once its image finishes loading. When the bitmap's width is not less
 * than its height, it sets the image view to 260 by 156 density-independent pixels, saves those
 * pixel sizes in the adapter's touchX and touchY, and redraws the gallery. Portrait images keep
 * their current layout. In every case the cell's loading bar is hidden afterwards.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class FragmentDetailAppImageLoadingListener extends SimpleImageLoadingListener {

    final FragmentDetailApp.ScreenAdapter layout;

    final FragmentDetailApp.ViewHolder holder;

    FragmentDetailAppImageLoadingListener(FragmentDetailApp.ScreenAdapter layout,
                                          FragmentDetailApp.ViewHolder holder) {
        this.layout = layout;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
        boolean isPortrait = loadedImage.getWidth() < loadedImage.getHeight();
        if (!isPortrait) {
            float xdensity = this.layout.context.getResources()
                    .getDisplayMetrics().density;
            // The added 0.5 makes the later int cast round to the nearest pixel: at density 1.5,
            // 390.5 becomes 390 and 234.5 becomes 234.
            this.layout.touchX = xdensity * 260f + 0.5f;

            this.layout.touchY = xdensity * 156f + 0.5f;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int) this.layout.touchX, (int) this.layout.touchY);
            this.holder.screenImage.setLayoutParams(params);
            this.layout.owner.screenGallery.invalidate();
        }

        this.holder.loadingBar.setVisibility(View.GONE);
    }

}

/*
 * Receives the results of icon downloads on the thread whose looper it was built on. It decodes
 * the bytes into a drawable, caches it by URL, and shows it on the owning banner if the request
 * still matches the banner's position.
 */
package com.zenlalio.android.gamecenter.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.util.IconCache;

import java.nio.ByteBuffer;

class BannerIconHandler extends Handler {
    final CategoryAppBanner banner;

    BannerIconHandler(CategoryAppBanner categoryAppBanner) {
        this.banner = categoryAppBanner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof HttpManager.HttpRequest) {
            HttpManager.HttpRequest req = (HttpManager.HttpRequest)msg.obj;
            if (req.errorCode == 99) {
                byte[] data = ((ByteBuffer)req.result).array();
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    BitmapDrawable iconDrawable = new BitmapDrawable(bitmap);
                    IconCache.getInstance().put(req.url, iconDrawable);
                    // A reply for a position other than the last one passed to loadIcon is still
                    // cached but not shown, so the banner keeps the icon it has now.
                    if (req.groupId == banner.position) {
                        banner.iconView.setImageDrawable(iconDrawable);
                    }
                }
            }
        }
    }
}

/*
 * Compound view that inflates a banner layout into itself and fills in its title, summary and
 * icon. An icon already in IconCache is shown at once. Otherwise loadIcon shows the default icon
 * and asks OnlineManager for the URL, using the position as the group. BannerIconHandler later
 * caches the image and swaps it in if the position still matches.
 */
package com.zenlalio.android.gamecenter.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.IconCache;

public final class CategoryAppBanner extends RelativeLayout {
    private Context context;
    /**
     * Built with the no-argument Handler constructor, so replies are handled on the thread that
     * created this view.
     */
    Handler iconHandler;
    private LayoutInflater inflater;
    ImageView iconView;
    private final int imageRequestCode;
    private RelativeLayout contentView;
    /**
     * Last position passed to loadIcon; BannerIconHandler compares it with each reply's groupId.
     */
    int position;
    private TextView summaryView;
    private TextView titleView;

    public CategoryAppBanner(Context context) {
        this(context, null);
    }

    public CategoryAppBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryAppBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.imageRequestCode = 99;
        this.iconHandler = new BannerIconHandler(this);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contentView = (RelativeLayout) this.inflater.inflate(R.layout.view_category_app_banner, this, true);
        this.iconView = (ImageView) this.contentView.findViewById(R.id.category_app_banner_icon);
        this.titleView = (TextView) this.contentView.findViewById(R.id.category_app_banner_title);
        this.summaryView = (TextView) this.contentView.findViewById(R.id.category_app_banner_summary);
    }

    public void setTitle(String text) {
        this.titleView.setText(text);
    }

    public void setSummary(String text) {
        this.summaryView.setText(text);
    }

    public void loadIcon(String url, int position) {
        // Recorded before the URL check, so even an empty URL changes which reply the handler will
        // accept.
        this.position = position;
        OnlineManager onlineManager;
        // With an empty or null URL the icon view keeps whatever drawable it had.
        if (!TextUtils.isEmpty(url)) {
            Drawable drawable = IconCache.getInstance().getEntry(url).icon;
            if (drawable == null) {
                this.iconView.setImageDrawable(IconCache.getInstance().getDefaultIcon(this.context));
                onlineManager = OnlineManager.getInstance(this.context);
                onlineManager.getPageWithGroup(url, 99, position, this.iconHandler);
                return;
            }
            this.iconView.setImageDrawable(drawable);
        }
    }
}

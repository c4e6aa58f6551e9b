/*
 * Shows a list of AppInfo as a gallery of icon, name and type cards inside a CustomGallery.
 * setApps stores the list, then installs a fresh adapter and a click listener on the gallery's
 * inner grid view; both read the shared apps field and index it with position % apps.size(). A
 * click reports the app through OnlineManager twice and opens VpiDetailApp with the app as
 * extra_app. EntryBase items are ignored, and bindLoader only hands the request to the gallery's
 * showReload.
 */
package com.zenlalio.android.gamecenter.fragment.banner;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.EntryBase;
import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.widget.CustomGallery;

import java.util.ArrayList;

public class AppGalleryBanner implements BannerView {

    private Context context;
    private CustomGallery gallery;
    /**
     * Null until setApps runs; the adapter then reports zero rows, and the click listener is only
     * attached in setApps, so neither indexes a null list.
     */
    private ArrayList<AppInfo> apps;

    public AppGalleryBanner(Context context, CustomGallery gallery) {
        this.context = context;
        this.gallery = gallery;

        // A fading edge length of zero removes the faded borders at the gallery's edges.
        this.gallery.setFadingEdgeLength(0);
    }

    @Override
    public void bindLoader(HttpManager.HttpRequest loadListener) {
        // The request is passed straight to the gallery and is not kept by this banner.
        gallery.showReload(loadListener);
    }

    @Override
    public void setApps(ArrayList<AppInfo> apps) {
        this.apps = apps;

        // A new adapter per call, so a replaced list is drawn from scratch; the click listener
        // goes on getGridView() rather than on the gallery itself.
        gallery.setAdapter(new GalleryAdapter(context));
        gallery.getGridView().setOnItemClickListener(new ItemClickListener());
    }

    /**
     * This banner takes only app lists; EntryBase items are dropped.
     */
    @Override
    public void setItems(ArrayList<EntryBase> items) {

    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Since getCount equals apps.size(), the modulo leaves position unchanged, e.g. 2
            // stays 2 for 5 apps; a null entry is skipped without reporting or opening anything.
            int realId = position % apps.size();
            AppInfo app = apps.get(realId);
            if (app != null) {
                // Two reports per click: reportAppClick with the app id, then reportClick with the
                // app's statType and id.
                OnlineManager.getInstance(context).reportAppClick(app.id);
                OnlineManager.getInstance(context).reportClick(app.statType, app.id);
                Intent intent = new Intent();
                intent.setClassName(context, VpiDetailApp.class.getName());
                intent.putExtra("extra_app", app);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Row count is the list size, or 0 before setApps; getItem and getItemId both return the row
     * number, not the AppInfo.
     */
    private class GalleryAdapter extends BaseAdapter {
        private Context context;
        LayoutInflater inflater;

        public GalleryAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return apps != null ? apps.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled view is reused only when its tag is a ViewHolder; otherwise a fresh
            // special_gallery_item is inflated and its holder stored as the tag.
            if (convertView != null
                    && convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.special_gallery_item,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                convertView.setTag(holder);
            }

            // Same modulo mapping as the click listener, so the card drawn at a row is the app a
            // click there opens.
            AppInfo app = apps.get(position % apps.size());
            String appName = app.name;
            String appImageUrl = app.iconUrl;

            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

            // Icons are cached in memory and on disk, drawn with rounded corners of radius 20, and
            // show main_gallery_item_bg while loading.
            ImageLoader.getInstance().displayImage(
                    appImageUrl,
                    holder.image,
                    new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisc(true)
                            .displayer(new RoundedBitmapDisplayer(20))
                            .showImageOnLoading(R.drawable.main_gallery_item_bg)
                            .considerExifParams(true).build(), null);

            holder.name.setText(appName);
            holder.type.setText(app.typeName);

            return convertView;
        }
    }

    /**
     * Holds the three child views of a card so getView skips findViewById on recycled views.
     */
    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView type;
    }
}

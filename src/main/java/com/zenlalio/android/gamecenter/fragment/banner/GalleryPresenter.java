/*
 * Shows a list of EntryBase entries as image cells in a CustomGallery and opens a screen for
 * whichever cell is tapped. setItems stores the list in a field that both the adapter and the
 * click listener read, so neither keeps its own copy. Each entry's position field picks its kind:
 * values 1, 3, 4 and 5 read the entry's app, and 2 reads its category. Both inner classes reduce
 * the view position modulo the list size before indexing. bindLoader passes a pending request to
 * the gallery's reload display.
 */
package com.zenlalio.android.gamecenter.fragment.banner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.zenlalio.android.gamecenter.activity.ActivityListApp;
import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;
import com.zenlalio.android.gamecenter.fragment.promotion.RobDetailActivity;
import com.zenlalio.android.gamecenter.fragment.promotion.RobDetailGift;
import com.zenlalio.android.gamecenter.fragment.promotion.RobDetailOpenService;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.CategoryInfo;
import com.zenlalio.android.gamecenter.model.EntryBase;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.DateUtils;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.android.gamecenter.widget.CustomGallery;

import java.util.ArrayList;

public class GalleryPresenter implements BannerView {

    private Context context;
    private CustomGallery gallery;
    /**
     * Null until setItems runs; the adapter's getCount treats null as zero items.
     */
    private ArrayList<EntryBase> items;

    public GalleryPresenter(Context context, CustomGallery gallery) {
        this.context = context;
        this.gallery = gallery;
        // A zero fading-edge length turns off the faded edges at the ends of the gallery.
        gallery.setFadingEdgeLength(0);
    }

    @Override
    public void setItems(ArrayList<EntryBase> items) {
        this.items = items;
        // The field is assigned before the adapter is installed, so the adapter's first getCount
        // already sees the new list; a fresh adapter is built on every call.
        gallery.setAdapter(new GalleryAdapter(context));
        // The listener goes on the grid view that the gallery returns, not on the gallery itself.
        gallery.getGridView().setOnItemClickListener(new ItemClickListener());
    }

    @Override
    public void setApps(ArrayList<AppInfo> list) {

    }

    @Override
    public void bindLoader(HttpManager.HttpRequest request) {
        gallery.showReload(request);
    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                int position, long id) {
            // Example: with 4 entries, position 6 maps to entry 2, and positions 0 to 3 map to
            // themselves.
            int realIndex = position % items.size();
            EntryBase entry = items.get(realIndex);
            // For kind 1 nothing is launched unless the app is non-null and its flag equals "1";
            // TextUtils.equals also treats a null flag as no match.
            if (entry.position == 1) {
                AppInfo appIndo = items.get(realIndex).app;
                if (appIndo != null) {
                    // This report is sent for every kind-1 entry with an app, whatever its flag;
                    // when the flag is "1" a second report also carries the list type.
                    OnlineManager.getInstance(context).reportAppClick(
                            appIndo.appId);
                    if (TextUtils.equals(
                            appIndo.flag,
                            "1")) {
                        OnlineManager.getInstance(context).reportAppClick(
                                appIndo.appId, appIndo.listType);
                        Intent detailAppIntent = new Intent();
                        detailAppIntent.setClassName(context,
                                VpiDetailApp.class.getName());
                        detailAppIntent.putExtra("extra_app", appIndo);
                        context.startActivity(detailAppIntent);
                    }
                }
            } else if (entry.position == 2) {
                // Kind-2 entries are expected to carry a category, since its fields are read with
                // no null check.
                CategoryInfo cate = items.get(realIndex).category;
                String num = String.valueOf(cate.appCount);
                String date = cate.date;
                String intro = cate.name;
                int id1 = cate.categoryId;
                // Today's date stamp is stored under "browse_special_state" before the list screen
                // is opened.
                PreferenceUtil.putString(context, "browse_special_state",
                        DateUtils.getDateStamp());
                OnlineManager.getInstance(context).reportClick(0, id1);

                Intent intent = new Intent();
                intent.setClassName(context,
                        ActivityListApp.class.getName());
                intent.putExtra("_id", id1);
                intent.putExtra("label", intro);
                intent.putExtra("showTitleBar", true);
                intent.putExtra("ranking_type", "zhuanti");
                intent.putExtra("type", "app.list.category");
                intent.putExtra("fromPage", "Category");
                intent.putExtra("header", true);
                // The extra carries the wrapped index, not the raw gallery position.
                intent.putExtra("position", realIndex);
                intent.putExtra("IsShowSpecialHeader", true);
                intent.putExtra("imageUrl", cate.iconUrl);
                // Browse count and app count are sent as strings, not numbers.
                intent.putExtra("browser_number",
                        String.valueOf(cate.browseCount));
                intent.putExtra("special_intro", cate.name);
                intent.putExtra("publish_date", date);
                intent.putExtra("game_count", num);
                // FLAG_ACTIVITY_NEW_TASK lets this start work from a context that is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (entry.position == 3) {
                // Kinds 3, 4 and 5 open the gift, activity and open-service detail screens, with
                // "type" extras 0, 2 and 1.
                AppInfo appIndo = items.get(realIndex).app;
                Intent intent = new Intent();
                intent.setClassName(context, RobDetailGift.class.getName());
                intent.putExtra("extra_app", appIndo);
                intent.putExtra("type", 0);
                context.startActivity(intent);
            } else if (entry.position == 4) {
                AppInfo appIndo = items.get(realIndex).app;
                Intent intent = new Intent();
                intent.setClassName(context, RobDetailActivity.class.getName());
                intent.putExtra("extra_app", appIndo);
                intent.putExtra("type", 2);
                context.startActivity(intent);
            } else if (entry.position == 5) {
                AppInfo appIndo = items.get(realIndex).app;
                Intent intent = new Intent();
                intent.setClassName(context, RobDetailOpenService.class.getName());
                intent.putExtra("extra_app", appIndo);
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Reads the outer items field on each call, so it always reflects the list that setItems
     * stored last.
     */
    private class GalleryAdapter extends BaseAdapter {

        private Context context;
        LayoutInflater inflater;

        public GalleryAdapter(Context context) {
            super();
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed, rather than the entry; getItemId does the same.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view is reused only if its tag is a ViewHolder; otherwise a new cell is
            // inflated and tagged.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                // Passing the parent with attachToRoot false gives the cell the parent's layout
                // params without adding it.
                convertView = inflater.inflate(R.layout.subject_gallery_item,
                        parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            }
            EntryBase entry = items.get(position % items.size());
            String title = null;
            String url = null;
            // The image URL comes from the app thumbnail for kinds 1, 3, 4 and 5 and from the
            // category icon for kind 2; any other value leaves it null.
            if (entry.position == 1
                    || entry.position == 3
                    || entry.position == 4
                    || entry.position == 5) {
                title = entry.app.name;
                url = entry.app.thumbUrl;
            } else if (entry.position == 2) {
                title = entry.category.name;
                url = entry.category.iconUrl;
            }
            AppInfo appInfo = items.get(position % items.size()).app;
            // FIT_XY stretches the image to fill the cell, ignoring its aspect ratio.
            holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image is cached in memory and on disk, drawn with rounded corners of radius 20,
            // shows a placeholder while loading, and follows EXIF orientation; a new options
            // object is built for each cell.
            ImageLoader.getInstance().displayImage(url, holder.icon,
                    new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisc(true)
                            .displayer(new RoundedBitmapDisplayer(20))
                            .showImageOnLoading(R.drawable.main_gallery_item_bg)
                            .considerExifParams(true).build(), null);
            return convertView;
        }
    }

    /**
     * Holds a cell's child views so recycled cells can skip findViewById; getView fills only icon.
     */
    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView summary;
    }
}

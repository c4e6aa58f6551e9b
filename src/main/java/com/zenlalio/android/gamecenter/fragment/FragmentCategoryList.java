/*
 * Shows the child categories of the CategoryInfo received under extra_category. For most
 * categories they come straight from its children; for categoryId -3 they come from a cache file
 * and then from the network. On that -3 path, setupContent shows the cached list at once, takes an
 * MD5 of the cache file and requests a fresh list tagged MSG_LOAD_CATEGORIES. onResponse writes
 * the response back to the cache and redraws only when no cached list was shown or the two digests
 * differ. onResponse also stores icons fetched with MSG_LOAD_ICON. CategoryAdapter draws the rows,
 * loads icons through Universal Image Loader and takes taps on each row's container.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.cache.CacheFileManager;
import com.zenlalio.android.gamecenter.cache.ImageCache;
import com.zenlalio.android.gamecenter.digest.FileMd5;
import com.zenlalio.android.gamecenter.model.CategoryInfo;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.IconCache;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * A list of virtual categories, sub categories of a top category
 * 
 * 
 */
public class FragmentCategoryList extends VpiFragment {

    /**
     * Codes passed with outgoing requests and matched against request.errorCode in onResponse to
     * tell the responses apart.
     */
    private static final int MSG_LOAD_ICON = 995;
    private static final int MSG_LOAD_CATEGORIES = 996;

    ListView gridView;
    View loadingIndicator;
    View retryLayout;
    private Button retryButton;
    private TextView emptyView;
    private ScrollView scrollView;

    private CategoryInfo category;
    private CategoryAdapter adapter;

    OnlineManager onlineService;
    private Handler handler;

    HttpManager.HttpRequest lastResponse = null;
    /**
     * MD5 of the cache file taken in setupContent; it is compared with freshContent when the
     * network list arrives.
     */
    private String cachedContent = null;
    private String freshContent = null;
    /**
     * True only from showing a non-empty cached list until the first category response, which
     * clears it so that later responses always redraw.
     */
    private boolean hasCachedData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onlineService = OnlineManager.getInstance(hostActivity);
        handler = new CategoryListHandler(this);

        // A fresh start reads the category from the intent; a re-creation reads it from the bundle
        // written by onSaveInstanceState.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                category =
                        (CategoryInfo) intent.getSerializableExtra("extra_category");
            }
        } else {
            category =
                    (CategoryInfo) savedInstanceState.getSerializable("extra_category");
        }

        // Only the -3 category may arrive with no children, since its list comes from the cache
        // and the network; a missing category, or any other category without children, closes the
        // host activity.
        if (category == null
                || (category.categoryId != -3 && category.getChildren().size() == 0)) {
            hostActivity.finish();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.special_list, null);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        loadingIndicator = contentView.findViewById(R.id.category_grid_fullscreen_loading_indicator);
        gridView = (ListView) contentView.findViewById(R.id.category_gridview);
        emptyView = (TextView) contentView.findViewById(R.id.category_gridview_empty);
        // The list stays hidden until showCategories or onLoadingDone makes it visible.
        gridView.setVisibility(View.GONE);
        retryLayout = contentView.findViewById(R.id.retry_layout);
        retryButton = (Button) contentView.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new FragmentCategoryListRetryListener(this));

        if (category.categoryId == -3) {
            // 读取缓存 cache_recommend_special_tag_list 文件
            ArrayList<CategoryInfo> cacheCategories =
                    onlineService.loadCachedCategories(hostActivity,
                            "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_recommend_special_tag_list");
            cachedContent = FileMd5.md5Hex(new File(
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_recommend_special_tag_list"));

            // An empty or missing cache leaves hasCachedData false, so the network response will
            // then be shown unconditionally.
            if (cacheCategories != null && cacheCategories.size() > 0) {
                hasCachedData = true;
                showCategories(cacheCategories);
            }
            // Requested even when the cached list was shown, so newer data can replace it.
            onlineService.requestSpecialTagList(MSG_LOAD_CATEGORIES, handler);
        } else {
            showCategories(category.getChildren());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    };

    public boolean canRefresh() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored under the same key that onCreate reads back on re-creation.
        savedInstanceState.putSerializable("extra_category", category);
        super.onSaveInstanceState(savedInstanceState);
    }

    protected void onResponse(Message msg) {
        final HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;

        // errorCode is matched against the codes this fragment passes to requestImage and
        // requestSpecialTagList.
        if (request.errorCode == MSG_LOAD_ICON) {
            final byte[] buffer = ((ByteBuffer) request.result).array();
            // If decoding fails the result is null, and then nothing is cached and the list is not
            // redrawn.
            final Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

            if (bitmap != null) {

                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                if (drawable != null) {
                    // The icon is saved to the file cache under a name derived from its URL, then
                    // put in the in-memory IconCache keyed by the URL, and the adapter then
                    // redraws.
                    ImageCache.putToFileDir(hostActivity, ImageCache.fileNameOf(request.url),
                            drawable);
                }

                IconCache.getInstance().put(request.url, drawable);
                adapter.notifyDataSetChanged();
            }
        } else if (request.errorCode == MSG_LOAD_CATEGORIES) {
            // 写缓存 cache_recommend_special_tag_list 文件
            CacheFileManager.getInstance().writeFileAsync(
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_recommend_special_tag_list",
                    (String) request.result);
            // The raw response has already been queued for writing to the cache file, so a later
            // setupContent can show it before the network answers.
            ArrayList<CategoryInfo> cats = XmlParser.parseFileListAlt((String) request.result);
            freshContent = FileMd5.md5Hex((String) request.result);

            // Example: if the cached digest equals the fresh digest, the cached list stays on
            // screen; if either digest is null or they differ, the parsed list replaces it.
            // Clearing the flag first makes any later response redraw.
            if (hasCachedData) {
                hasCachedData = false;
                if (freshContent == null || cachedContent == null
                        || !freshContent.equals(cachedContent)) {
                    showCategories(cats);
                }
            } else {
                // With no cached list the response is always shown, and a parse that yields no
                // categories shows emptyView.
                showCategories(cats);
            }
        }
    }

    protected void onLoadingDone(Message msg) {
        // Acts only while the loading indicator is visible, so a repeated call changes nothing.
        if (loadingIndicator.getVisibility() == View.VISIBLE) {
            lastResponse = (HttpManager.HttpRequest) msg.obj;
            loadingIndicator.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-empty list gets a new adapter on each call; a null or empty list hides the list and
     * shows emptyView instead.
     */
    private void showCategories(ArrayList<CategoryInfo> cats) {
        if (cats != null && cats.size() > 0) {
            adapter = new CategoryAdapter(hostActivity, cats);
            gridView.setAdapter(adapter);
            gridView.setVisibility(View.VISIBLE);
            loadingIndicator.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            loadingIndicator.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    class CategoryAdapter extends ArrayAdapter<CategoryInfo> {

        final FragmentCategoryList owner = FragmentCategoryList.this;
        LayoutInflater inflater;

        public CategoryAdapter(Context context, ArrayList<CategoryInfo> categories) {
            super(context, 0, categories);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CategoryInfo category = getItem(position);
            ViewHolder holder = null;

            // A recycled row takes its holder back from the view tag; every row here comes from
            // the same layout, so the cast holds.
            if (convertView == null) {
                convertView =
                        inflater.inflate(R.layout.special_with_apps_listview_item, parent, false);
                holder = new ViewHolder();
                holder.container = (RelativeLayout) convertView.findViewById(R.id.category_asset_item);
                holder.icon = (ImageView) convertView.findViewById(R.id.category_item_icon);
                holder.title = (TextView) convertView.findViewById(R.id.category_item_title);
                holder.browseCount = (TextView) convertView.findViewById(R.id.browse_count);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            String count = String.valueOf(category.appCount);
            String date = category.date;
            // A new listener on each bind ties the container to this row's category, so a recycled
            // view never keeps the previous row's target.
            holder.container.setOnClickListener(new CategoryListItemClickListener(this, category,
                    position, date, count));
            holder.container.setClickable(true);
            holder.icon.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);

            // Cached in memory and on disc, with EXIF orientation taken into account.
            ImageLoader.getInstance().displayImage(category.iconUrl, holder.icon, new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build(), null);

            holder.title.setText(category.name);
            // The count text is the number followed by the browser_number_text string.
            holder.browseCount.setText(String.valueOf(category.browseCount)
                    + hostActivity.getString(R.string.browser_number_text));
            // String.valueOf renders a null date as the text null.
            holder.date.setText(String.valueOf(category.date));

            return convertView;
        }
    }

    static class ViewHolder {
        RelativeLayout container;
        ImageView icon;
        TextView title;
        TextView browseCount;
        TextView date;
    }

    /**
     * Requests the image tagged MSG_LOAD_ICON; its bytes come back through the icon branch of
     * onResponse.
     */
    private void loadIcon(String url) {
        onlineService.requestImage(url, MSG_LOAD_ICON, handler);
    }
}

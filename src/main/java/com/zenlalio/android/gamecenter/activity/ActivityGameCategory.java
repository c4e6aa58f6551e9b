package com.zenlalio.android.gamecenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.model.CategoryInfo;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.util.ArrayList;

/**
 * The game categories from the server, each followed by its sub categories; a tap opens the
 * category's apps (fragment.FragmentInnerCategoryList). A failed load shows the retry layout.
 */
public class ActivityGameCategory extends BaseActivity {

    private static final int REQUEST_CATEGORIES = 997;

    View loadingIndicator;
    View retryLayout;
    private ListView listView;
    private TextView emptyView;

    OnlineManager onlineManager2;
    private Handler handler;
    HttpManager.HttpRequest lastResponse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_list);
        setActionBarTitleRes(R.string.game_category).showHomeAsUp();
        onlineManager2 = OnlineManager.getInstance(this);
        handler = new CategoryHandler(this);

        loadingIndicator = findViewById(R.id.category_grid_fullscreen_loading_indicator);
        listView = (ListView) findViewById(R.id.category_gridview);
        emptyView = (TextView) findViewById(R.id.category_gridview_empty);
        retryLayout = findViewById(R.id.retry_layout);
        findViewById(R.id.retry_button).setOnClickListener(new CategoryRetryClickListener(this));

        onlineManager2.requestCategories(REQUEST_CATEGORIES, handler);
    }

    /** A failed request: keeps it for the retry button and shows the retry layout. */
    @Override
    protected void handleMessage(Message msg) {
        if (loadingIndicator.getVisibility() == View.VISIBLE) {
            lastResponse = (HttpManager.HttpRequest) msg.obj;
            loadingIndicator.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void dispatchResult(Message msg) {
        HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;
        if (request.errorCode != REQUEST_CATEGORIES) {
            super.dispatchResult(msg);
            return;
        }
        ArrayList<CategoryInfo> categories = XmlParser.parseFileList((String) request.result);
        ArrayList<CategoryInfo> rows = new ArrayList<CategoryInfo>();
        for (int i = 0; categories != null && i < categories.size(); i++) {
            rows.add(categories.get(i));
            rows.addAll(categories.get(i).getChildren());
        }
        loadingIndicator.setVisibility(View.GONE);
        if (rows.size() > 0) {
            listView.setAdapter(new CategoryAdapter(this, rows));
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    class CategoryAdapter extends ArrayAdapter<CategoryInfo> {

        final ActivityGameCategory activity = ActivityGameCategory.this;
        private LayoutInflater inflater;

        CategoryAdapter(Context context, ArrayList<CategoryInfo> categories) {
            super(context, 0, categories);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryInfo category = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.special_with_apps_listview_item, parent, false);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.category_item_icon);
            ImageLoader.getInstance().displayImage(category.iconUrl, icon, new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build(), null);
            ((TextView) convertView.findViewById(R.id.category_item_title)).setText(category.name);
            convertView.findViewById(R.id.category_asset_item)
                    .setOnClickListener(new CategoryItemClickListener(this, category));
            return convertView;
        }
    }
}

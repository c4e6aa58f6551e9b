package com.zenlalio.android.gamecenter.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.bll.InstallButtonController;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.EntryBase;
import com.zenlalio.android.gamecenter.widget.progress.CustomProgress;

import java.util.ArrayList;

/**
 * The home list: recommended apps with subject entries inserted between them, and a "loading more"
 * footer until a page comes back empty.
 */
public class HomeListAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final Handler handler = new Handler();
    private final ArrayList<Object> items = new ArrayList<Object>();
    private boolean showFooter = true;
    private Fragment fragment;

    public HomeListAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        items.addAll(apps);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void addItems(ArrayList<AppInfo> apps) {
        items.addAll(apps);
    }

    public void insertItem(int position, EntryBase entry) {
        items.add(position, entry);
    }

    public void hideFooter() {
        showFooter = false;
    }

    /** Rows of data, subjects included, without the footer. */
    public int getDataSize() {
        return items.size();
    }

    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getCount() {
        return items.size() + (showFooter ? 1 : 0);
    }

    /** The footer row gives null. */
    @Override
    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        return item instanceof AppInfo ? 0 : item instanceof EntryBase ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (item instanceof AppInfo) {
            AppInfo app = (AppInfo) item;
            View view = convertView != null ? convertView
                : inflater.inflate(R.layout.app_item_layout, parent, false);
            ((TextView) view.findViewById(R.id.app_name_textview)).setText(app.name);
            ((TextView) view.findViewById(R.id.app_size_textview)).setText(app.sizeText);
            ((TextView) view.findViewById(R.id.app_introduce_textview)).setText(app.brief);
            ImageLoader.getInstance().displayImage(app.iconUrl,
                (ImageView) view.findViewById(R.id.app_logo_imageview));
            // the install button, as the app lists bind theirs
            new InstallButtonController(context, (CustomProgress) view.findViewById(R.id.install_btn), app,
                handler).refresh();
            return view;
        }
        if (item instanceof EntryBase) {
            EntryBase entry = (EntryBase) item;
            View view = convertView != null ? convertView
                : inflater.inflate(R.layout.home_subject_item, parent, false);
            String url = entry.app != null ? entry.app.bannerUrl
                : entry.category != null ? entry.category.imageUrl
                : entry.section != null ? entry.section.imageUrl : null;
            ImageLoader.getInstance().displayImage(url, (ImageView) view.findViewById(R.id.subject_image));
            return view;
        }
        return convertView != null ? convertView
            : inflater.inflate(R.layout.asset_list_footer, parent, false);
    }
}

package com.zenlalio.android.gamecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;
import com.zenlalio.android.gamecenter.model.AppInfo;

import java.util.ArrayList;

/**
 * The "guess you like" grid of the app detail page: one tile (icon, name, type) per app; a tap
 * opens that app's detail page.
 */
public class GridAdapter extends ArrayAdapter<AppInfo> {

    private final Context context;
    private final LayoutInflater inflater;

    public GridAdapter(Context context, ArrayList<AppInfo> apps) {
        super(context, 0, apps);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.special_gallery_item, parent, false);
        }
        final AppInfo app = getItem(position);

        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(app.name != null ? app.name : app.title);
        TextView type = (TextView) convertView.findViewById(R.id.type);
        type.setText(app.type);
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        ImageLoader.getInstance().displayImage(app.iconUrl, image,
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                        .showImageOnLoading(R.drawable.default_icon)
                        .showImageOnFail(R.drawable.default_icon)
                        .displayer(new RoundedBitmapDisplayer(20)).considerExifParams(true)
                        .build(), null);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(context, VpiDetailApp.class.getName());
                intent.putExtra("extra_app", app);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}

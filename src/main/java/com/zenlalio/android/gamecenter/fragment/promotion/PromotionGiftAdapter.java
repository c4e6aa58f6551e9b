/*
 * Adapter for a list of PromotionInfo rows plus an optional trailing footer row, which is on by
 * default. The footer sits at position items.size(), so getCount, getItemAt, getItemId and getView
 * each test for that position before reading the list. showFooter and hideFooter flip the flag and
 * redraw. Content rows reuse a ViewHolder kept in the view tag and fill in an icon, a title and a
 * start-to-end date line.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.util.DateUtils;
import com.zenlalio.android.gamecenter.util.NumberUtils;

import java.util.ArrayList;

public final class PromotionGiftAdapter extends ArrayAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = PromotionGiftAdapter.class.getSimpleName();
    protected LayoutInflater inflater;
    /**
     * Starts true, so a new adapter already counts one extra footer row.
     */
    protected boolean hasFooter = true;
    protected ArrayList<PromotionInfo> items;
    protected Context context;

    public PromotionGiftAdapter(Context context, ArrayList<PromotionInfo> items) {
        super(context, 0, items);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;
    }

    public void showFooter() {
        hasFooter = true;
        super.notifyDataSetChanged();
    }

    public void hideFooter() {
        hasFooter = false;
        super.notifyDataSetChanged();
    }

    /**
     * Returns null for the footer position; e.g. with 5 items and the footer shown, position 5
     * yields null and positions 0 to 4 yield items.
     */
    public PromotionInfo getItemAt(int position) {
        return (hasFooter && position == items.size()) ? null : items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The footer row gets id 0; every other row uses the id of its app.
        return (hasFooter && position == items.size()) ? 0 : getItemAt(position).app.id;
    }

    @Override
    public int getCount() {
        // A null list counts as empty even with the footer on; otherwise e.g. 5 items plus the
        // footer gives 6.
        return (items != null) ? (items.size() + (hasFooter ? 1 : 0)) : 0;
    }

    /**
     * Counts only the real items, without the footer.
     */
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        // Check if this is the footer
        if (hasFooter && position == items.size()) {
            v = inflater.inflate(R.layout.asset_list_footer, null, false);
            // The footer's tag is null, so when it comes back as convertView the instanceof check
            // below rejects it and a fresh item view is inflated.
            v.setTag(null);
            return v;
        }

        // If here, then we dealing with a content list item
        PromotionInfo info = getItemAt(position);
        ViewHolder holder = null;

        // Only views that carry a ViewHolder are reused; otherwise a new row is inflated and its
        // child views are looked up once and cached in a new holder.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        } else {
            v = inflater.inflate(R.layout.promotion_giftlist_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) v.findViewById(R.id.icon);
            holder.number = (TextView) v.findViewById(R.id.number);
            holder.desc = (TextView) v.findViewById(R.id.desc);
            holder.time = (TextView) v.findViewById(R.id.time);
            v.setTag(holder);
        }
        // Loads the icon URL asynchronously through Universal Image Loader, cached in memory and
        // on disc and oriented by EXIF data; the null listener means no callbacks.
        ImageLoader.getInstance().displayImage(
                info.icon,
                holder.icon,
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                        .build(), null);
        // startTime and endTime are strings parsed to long and formatted as slash dates, then
        // placed into the activity_time template.
        holder.time.setText(context.getString(R.string.activity_time,
                DateUtils.formatSlashDate(NumberUtils.parseLong(info.startTime)), DateUtils.formatSlashDate(NumberUtils.parseLong(info.endTime))));
        holder.desc.setText(info.title);
        return v;
    }

    /**
     * Child views of one content row, found once when the row is inflated and kept in the row's
     * tag.
     */
    static class ViewHolder {
        ImageView icon;
        TextView number;
        TextView desc;
        TextView time;
    }

}

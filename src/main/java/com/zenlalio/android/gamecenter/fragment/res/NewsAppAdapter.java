/*
 * Backs the news list with `AppInfo` rows and an optional trailing footer row. When the footer
 * flag is set, the count is one more than the data size, and the position equal to the data size
 * is the footer: `getNewsItem` returns null, `getItemId` returns 0 and `getView` inflates the
 * footer layout. Data rows reuse views through a `ViewHolder` tag. Each data row loads its icon
 * through the image loader with rounded corners and memory and disc caching, and shows the title
 * and a slash-formatted date. `enableFooter` and `disableFooter` flip the flag and redraw, which
 * changes the count.
 */
package com.zenlalio.android.gamecenter.fragment.res;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.adapter.AppListAdapter;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.util.DateUtils;
import com.zenlalio.android.gamecenter.util.NumberUtils;

import java.util.ArrayList;

public class NewsAppAdapter extends ArrayAdapter {

	private Context context = null;
	private ArrayList<AppInfo> items = null;
	private LayoutInflater inflater = null;
	private final static String TAG = AppListAdapter.class.getSimpleName();
	/**
	 * Starts true. `getCount`, `getNewsItem`, `getItemId` and `getView` all read it, so they agree
	 * on which position is the footer.
	 */
	private boolean showFooter = true;

	ArrayList<AppInfo> placeholderItems = new ArrayList<AppInfo>();

	@Override
	public Object getItem(int position) {
		return getNewsItem(position);
	}

	static class ViewHolder {
		ImageView logo;
		TextView title;
		TextView time;
		RelativeLayout layout;
	}

	public NewsAppAdapter(Context ctx, ArrayList<AppInfo> list) {
		super(ctx, 0, list);

		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = ctx;
		this.items = list;
	}

	public void enableFooter() {
		showFooter = true;
		notifyDataSetChanged();
	}

	public void disableFooter() {
		showFooter = false;
		notifyDataSetChanged();
	}

	/**
	 * Returns null only for the footer position; any other position past the end raises from
	 * `ArrayList.get`.
	 */
	public AppInfo getNewsItem(int position) {
		if (showFooter && position == items.size()) {
			return null;
		}

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for the footer so the null item from `getNewsItem` is never dereferenced.
		if (showFooter && position == items.size()) {
			return 0;
		}
		return getNewsItem(position).id;
	}

	@Override
	public int getCount() {
		if (items != null) {
			// Example: 10 items with the footer shown gives 11 rows, and position 10 is the
			// footer; with the footer hidden it gives 10.
			return items.size() + (showFooter ? 1 : 0);
		}
		return 0;
	}

	/**
	 * Counts only real items, never the footer; the scroll listener compares against this to
	 * decide when to request more.
	 */
	public int getDataSize() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (showFooter && position == items.size()) {
			convertView = inflater.inflate(R.layout.asset_list_footer, null);
			// A null tag marks the footer view, so the `instanceof` check below never reuses it as
			// a data row and inflates a fresh one instead.
			convertView.setTag(null);
		} else {
			final AppInfo app = getNewsItem(position);

			if (convertView == null
					|| !(convertView.getTag() instanceof ViewHolder)) {
				convertView = inflater.inflate(R.layout.newapp_item_layout,
						parent, false);
				final ViewHolder holder = new ViewHolder();

				holder.logo = (ImageView) convertView
						.findViewById(R.id.app_logo);
				holder.title = (TextView) convertView
						.findViewById(R.id.news_title);
				holder.time = (TextView) convertView
						.findViewById(R.id.news_ctime);
				holder.layout = (RelativeLayout) convertView
						.findViewById(R.id.newsapp_layout);
				convertView.setTag(holder);
			}

			// Fall back to the logo url when no icon url is set.
			String iconUrl;
			if (app.iconUrl != null && !app.iconUrl.equals("")) {
				iconUrl = app.iconUrl;
			} else {
				iconUrl = app.logoUrl;
			}
			// The display options are rebuilt on every bind; loading shows `default_icon`, and a
			// failed load falls back to the same drawable.
			ImageLoader.getInstance().displayImage(
					iconUrl,
					((ViewHolder) convertView.getTag()).logo,
					new DisplayImageOptions.Builder().cacheInMemory(true)
							.cacheOnDisc(true)
							.displayer(new RoundedBitmapDisplayer(20))
							.showImageOnLoading(R.drawable.default_icon)
							.showImageOnFail(R.drawable.default_icon)
							.considerExifParams(true).build(), null);

			((ViewHolder) convertView.getTag()).title.setText(app.newsTitle);
			((ViewHolder) convertView.getTag()).time.setText(DateUtils
					.formatSlashDate(NumberUtils.parseLong(app.newsTime)));

			// Reads back the formatted date and splits it on '/', the separator the slash date
			// formatter uses.
			String[] times = ((ViewHolder) convertView.getTag()).time.getText()
					.toString().split("/");

			if (times != null && times.length > 0) {
				try {
					// Dates before 2014 are shown with the year 2014
					int year = Integer.parseInt(times[0]);
					if (year < 2014) {
						// Example: "2013/05/07" becomes "2014/05/07". If the formatted text has
						// fewer than three parts, indexing throws and the catch leaves the text as
						// formatted.
						String retime = "2014/" + times[1] + "/" + times[2];
						((ViewHolder) convertView.getTag()).time
								.setText(retime);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return convertView;
	}
}

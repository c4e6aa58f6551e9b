/*
 * Lists `HjInfoListItem` strategy entries from the list given at construction. Each row shows
 * field `b` trimmed as its title, and the `release_time` label followed by field `h` as a slash
 * date. Rows are recycled through a `ViewHolder` tag, and every bind attaches a
 * `StrategyResClickListener` that opens the detail screen with fromtype "1". Item ids equal
 * positions.
 */
package com.zenlalio.android.gamecenter.fragment.res;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalia.data.content.raw.info.HjInfoListItem;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName StrategyResAdapter.java
 * @Description 资讯攻略的adapter
 */
public class StrategyResAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	protected Context context = null;
	/**
	 * The constructor's list is stored as is; `getCount` and `getItem` read it without a null
	 * check, so it must be non-null.
	 */
	private List<HjInfoListItem> items = null;
	private LayoutInflater inflater = null;

	public StrategyResAdapter(Context context, ArrayList<HjInfoListItem> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay attached to an entry when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Field `b` of the entry is trimmed during the bind, so it must be non-null.
		final HjInfoListItem item = (HjInfoListItem) getItem(position);
		// Reused views with a tag other than a `ViewHolder` are discarded, and a new row is
		// inflated.
		if (convertView == null
				|| !(convertView.getTag() instanceof ViewHolder)) {
			convertView = inflater
					.inflate(R.layout.hj_res_adapter, parent, false);
			final ViewHolder holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.res_title);
			holder.time = (TextView) convertView.findViewById(R.id.res_ctime);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.res_layout);
			convertView.setTag(holder);
		}
		// The click listener is bound on every call, so a recycled row opens the entry it
		// shows.
		((ViewHolder) convertView.getTag()).layout
				.setOnClickListener(new StrategyResClickListener(this, item));
		((ViewHolder) convertView.getTag()).title.setText(item.b.trim());
		((ViewHolder) convertView.getTag()).time.setText(context
				.getString(R.string.release_time)
				+ DateUtils.formatSlashDate(item.h));

		// Hands back the bound view, reused or new.
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	static class ViewHolder {
		TextView title;
		TextView time;
		RelativeLayout layout;
	}

}

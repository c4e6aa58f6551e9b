/*
 * List adapter that shows AppInfo rows in one of three modes (rob, service, gift), with an
 * optional "load more" footer row at the end. getCount, getRobItem, getItemId and getView all
 * treat position items.size() as the footer while hasMore is true. The adapter's RobListHandler
 * sends rob responses to handleRobResult, which parses the result and shows a failure, retry or
 * number dialog; the number dialog can copy the number to the clipboard.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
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
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.KeyValue;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.util.StringUtil;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.util.ArrayList;

public class RobListAdapter extends ArrayAdapter {

	/**
	 * Equals 296; handleRobResult parses only responses of this request type.
	 */
	public static final int ROB_REQUEST_TYPE = 74 * 4;
	private static final String TAG = RobListAdapter.class.getSimpleName();

	/**
	 * While true, a footer row sits at index items.size(). getCount adds one row, and getRobItem
	 * and getItemId return null and 0 there.
	 */
	protected boolean hasMore = true;
	/**
	 * Chooses which fields getView shows: 0 uses the rob fields, 1 the service fields and 2 the
	 * gift fields.
	 */
	private int mode = 0;
	/**
	 * When true, rows show the number already obtained (robNumber or giftNumber) instead of a
	 * remaining count.
	 */
	protected boolean showWonNumber;

	protected LayoutInflater inflater;
	protected Context context;
	protected ArrayList<AppInfo> items;
	private OnlineManager requestManager;

	/**
	 * A RobListHandler that routes what 0 to handleLowSpeed and what 1 to handleRobResult.
	 */
	private Handler handler;

	/**
	 * Goes through getRobItem so the footer position yields null, which item-click listeners treat
	 * as "ignore".
	 */
	@Override
	public Object getItem(int position) {
		return getRobItem(position);
	}

	public RobListAdapter(Context context, ArrayList<AppInfo> list) {
		super(context, 0, list);

		this.showWonNumber = false;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = list;
		this.requestManager = OnlineManager.getInstance(context);

		handler = new RobListHandler(this);
	}

	public void setShowWonNumber(boolean show) {
		this.showWonNumber = show;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Both toggles call notifyDataSetChanged because getCount changes by one.
	 */
	public void showLoadMore() {
		hasMore = true;
		notifyDataSetChanged();
	}

	public void hideLoadMore() {
		hasMore = false;
		notifyDataSetChanged();
	}

	/**
	 * Shows the short low-speed toast.
	 */
	protected void handleLowSpeed(Message msg) {
		HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;
		PackageUtils.showShortToast(context, context.getString(R.string.low_speed));
	}

	/**
	 * msg.obj must be an HttpManager.HttpRequest. For ROB_REQUEST_TYPE, its result string goes
	 * through XmlParser.parseAccount, and the parsed value chooses the dialog; other types are
	 * ignored.
	 */
	protected void handleRobResult(Message msg) {
		HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;
		switch (request.requestType) {
		case ROB_REQUEST_TYPE:
			final KeyValue keyValue = XmlParser.parseAccount((String) request
					.result);
			// A null parse result shows nothing.
			if (keyValue != null) {
				// "0" shows the failure dialog with no cancel button, confirmed through
				// RobFailureConfirmListener.
				if (keyValue.value.equals("0")) {
					new CustomAlertDialogBuilder(context)
							.setTitle(context.getString(R.string.warm_warning))
							.setMessage(context.getString(R.string.rob_failure))
							.hideCancelButton()
							.setConfirmAction(new RobFailureConfirmListener(this)).create().show();
				} else if(keyValue.value.equals("1")){
					// "1" shows the second-rob dialog, also without a cancel button.
					new CustomAlertDialogBuilder(context)
							.setTitle(context.getString(R.string.warm_warning))
							.setMessage(context.getString(R.string.second_rob))
							.hideCancelButton()
							.setConfirmAction(new SecondRobConfirmListener(this)).create().show();
				} else {
					// Any other value is treated as the obtained number. For example, a value of
					// 12345 is appended to the rob_no text, confirm copies it through
					// RobNumberCopyListener, and dismiss goes to RobNumberDismissListener.
					new CustomAlertDialogBuilder(context)
							.setTitle(context.getString(R.string.warm_warning))
							.setMessage(context.getString(R.string.rob_no) + keyValue.value)
							.setConfirmText(context.getString(R.string.copy))
							.setConfirmAction(new RobNumberCopyListener(this, keyValue))
							.setDismissAction(new RobNumberDismissListener(this)).create().show();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Uses android.text.ClipboardManager below Honeycomb and android.content.ClipboardManager
	 * otherwise; the version check is why the NewApi lint warning is suppressed. Both store the
	 * trimmed text, so " 123 " becomes "123".
	 */
	@SuppressLint("NewApi")
	void copyToClipboard(String text) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clip = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(text.trim());
		} else {
			android.content.ClipboardManager cm = (android.content.ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(text.trim());
		}
	}

	/**
	 * With hasMore set, position items.size() is the footer and returns null. Any position past
	 * the list throws from ArrayList.get.
	 */
	public AppInfo getRobItem(int position) {
		if (hasMore) {
			if (position == items.size()) {
				return null;
			} else {
				return items.get(position);
			}
		}
		return items.get(position);
	}

	/**
	 * The footer gets id 0; every other row gets its AppInfo id.
	 */
	@Override
	public long getItemId(int position) {
		if (hasMore) {
			if (position == items.size()) {
				return 0;
			}
		}

		return getRobItem(position).id;
	}

	/**
	 * Data size plus one footer row when hasMore is true, so 10 items give 11. A null list gives 0
	 * even when hasMore is true.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (items != null) {
			count = items.size();
			if (hasMore)
				count++;
		}

		return count;
	}

	/**
	 * The real item count, without the footer. The scroll listeners compare against it to decide
	 * when to request the next page.
	 */
	public int getDataCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RobItemHolder holder;

		// The footer is inflated fresh each time and tagged null, so the RobItemHolder check below
		// never reuses it as an item row.
		if (hasMore) {
			if (position == items.size()) {
				convertView = inflater.inflate(R.layout.asset_list_footer, null);
				convertView.setTag(null);
				return convertView;
			}
		}

		AppInfo item = getRobItem(position);

		// Reuse child view if available
		if (convertView != null && convertView.getTag() instanceof RobItemHolder) {
			holder = (RobItemHolder) convertView.getTag();
		} else {
			// Inflating with parent and false takes layout params from the list without attaching
			// the row to it.
			convertView = inflater.inflate(R.layout.promotion_roblist_item, parent,
					false);

			holder = new RobItemHolder();
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.thumbnail);
			holder.title = (TextView) convertView
					.findViewById(R.id.title);
			holder.desc = (TextView) convertView
					.findViewById(R.id.desc);
			holder.actionButton = (ImageView) convertView
					.findViewById(R.id.imageButton);
			convertView.setTag(holder);
		}

		// Stays empty for any mode other than 0, 1 or 2, so the image loader gets "".
		String thumbnailUrl = "";
		// Rob mode shows the action button, then enables it only when robRemainCount parses to a
		// positive number.
		if (mode == 0) {
			holder.title.setText(item.robTitle);
			if (holder.actionButton != null) {
				holder.actionButton.setVisibility(View.VISIBLE);
			}

			// INVISIBLE hides the button but keeps its space in the row.
			if (showWonNumber) {
				holder.desc.setText("你抢到的号：" + item.robNumber);
				holder.actionButton.setVisibility(View.INVISIBLE);
			} else {
				String desc = context.getString(R.string.preempt_desc, item.robRemainCount);
				holder.desc.setText(desc);
			}

			thumbnailUrl = item.iconUrl;
			int number = 0;
			// robRemainCount is a string; if it is not numeric, the button is disabled.
			try {
				number = Integer.parseInt(item.robRemainCount);
				// For example, "3" enables the button and attaches a listener for this item, while
				// "0" or "-1" disables it.
				if(number > 0) {
					holder.actionButton.setEnabled(true);
					holder.actionButton.setOnClickListener(new RobItemClickListener(this, item));
				}else {
					holder.actionButton.setEnabled(false);
				}
			}catch (Exception e) {
				holder.actionButton.setEnabled(false);
			}
		} else if (mode == 1) {
			// Service mode formats serviceTime into the description, passes it through
			// StringUtil.normalize and hides the button.
			holder.title.setText(item.serviceTitle);
			String desc = context.getString(R.string.service_time_desc, item.serviceTime);
			holder.desc.setText(StringUtil.normalize(desc));
			if (holder.actionButton != null) {
				holder.actionButton.setVisibility(View.INVISIBLE);
			}

			thumbnailUrl = item.iconUrl;
		} else if (mode == 2) {
			// Gift mode shows giftNumber when showWonNumber is true, otherwise the remaining gift
			// count; the thumbnail comes from giftImageUrl.
			holder.title.setText(item.giftName);
			if (showWonNumber) {
				holder.desc.setText(context.getString(R.string.gift_no) + item.giftNumber);
			} else {
				holder.desc.setText(context.getString(R.string.gift_desc, item.giftRemainCount));
			}
			if (holder.actionButton != null) {
				holder.actionButton.setVisibility(View.INVISIBLE);
			}

			thumbnailUrl = item.giftImageUrl;
		}

		// Images are cached in memory and on disk, drawn with rounded corners of radius 20, and
		// show default_icon while loading.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(
				new RoundedBitmapDisplayer(20))
				.showImageOnLoading(R.drawable.default_icon)
				.considerExifParams(true).build();
		ImageLoader.getInstance().displayImage(
				thumbnailUrl, holder.thumbnail,
				options, null);

		return convertView;
	}

	/**
	 * View holder stored in the row's tag, so reused rows skip findViewById.
	 */
	static class RobItemHolder {
		ImageView thumbnail;
		TextView title;
		TextView desc;
		ImageView actionButton;
	}
}

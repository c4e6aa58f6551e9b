/*
 * Backs an app list with a list of AppInfo plus an optional trailing footer row. While showFooter
 * is true, getCount, getItemAt, getItemId and getView all treat position items.size() as the
 * footer, and enableFooter and disableFooter change the row count and notify the list. Each app
 * row is filled from its AppInfo: icon, name, size, adjusted rating, formatted download count,
 * intro and a type label chosen from FragmentListApp state. The handler taken in setFragment or
 * setHandler decides whether rows get an InstallButtonController. The constructor's keyword
 * switches four lists to a compact 72dp row.
 */
package com.zenlalio.android.gamecenter.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.bll.InstallButtonController;
import com.zenlalio.android.gamecenter.fragment.FragmentListApp;
import com.zenlalio.android.gamecenter.fragment.FragmentListAppForSearch;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.util.AppUtils;
import com.zenlalio.android.gamecenter.util.DensityUtil;
import com.zenlalio.android.gamecenter.util.StringUtil;
import com.zenlalio.android.gamecenter.widget.progress.CustomProgress;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 应用列表Adapter
 * 
 */
public final class AppListAdapter extends ArrayAdapter {

	/**
	 * Delegates to getItemAt, so the footer position yields null.
	 */
	@Override
	public Object getItem(int pos) {
		return getItemAt(pos);
	}

	/** Logging *************************************************************** */
	@SuppressWarnings("unused")
	private static final String TAG = AppListAdapter.class.getSimpleName();

	/** Member ***************************************************************** */

	/** 应用列表任务列表 */
	private ArrayList<AppInfo> items;

	/** 应用列表任务详情 */
	ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

	/** LayoutInflaterd的实体 */
	private LayoutInflater inflater;

	/** 是否使用Footer(加载更多) */
	private boolean showFooter = true;

	/** 关键字 */
	private String keyword = null;

	/** context */
	private Context context;

	/** FragmentListApp */
	private Fragment fragment;
	
	/** Handler */
	private Handler handler;

	/** Constructor ************************************************************ */
	public AppListAdapter(Context context, ArrayList<AppInfo> items,
			String keyword) {
		// Resource id 0 is passed because getView inflates its own layouts.
		super(context, 0, items);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		// Kept by reference, so items the caller adds show up after notifyDataSetChanged.
		this.items = items;
		this.keyword = keyword;
	}
	
	/**
	 * Takes the handler from the two known fragment types. For any other fragment the handler
	 * stays as it was.
	 */
	public void setFragment(Fragment fragment){
		this.fragment = fragment;
		if (this.fragment instanceof FragmentListApp) {
			this.handler = ((FragmentListApp)this.fragment).getRefreshHandler();
		} else if (this.fragment instanceof FragmentListAppForSearch) {
			this.handler = ((FragmentListAppForSearch)this.fragment).getObserverHandler();
		}
	}
	
	public void setHandler(Handler handler){
		// Only fills in a handler when none is set, so one taken by setFragment wins over one
		// given here.
		if (this.handler == null) {
			this.handler = handler;
		}
	}

	/** Methods **************************************************************** */

	public void enableFooter() {
		showFooter = true;
		notifyDataSetChanged();
	}

	public void disableFooter() {
		showFooter = false;
		notifyDataSetChanged();
	}

	public AppInfo getItemAt(int pos) {

		// At the footer position this returns null. Any other position past the end throws from
		// ArrayList.get.
		return showFooter && pos == items.size() ? null : (AppInfo) items
				.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// The footer row gets id 0. Other rows use the app's id.
		return showFooter && position == items.size() ? 0L : getItemAt(position).id;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows even with the footer on.
		return items == null ? 0 : items.size() + (showFooter ? 1 : 0);
	}
	
	public int getAppCount() {
		// Counts apps only, leaving out the footer row.
		return items == null ? 0 : items.size();
	}

	/** getView ************************************************************** */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// The footer is inflated fresh each time and tagged null, so the holder check below never
		// reuses it as an app row.
		if (showFooter && position == items.size()) {
			view = inflater.inflate(R.layout.asset_list_footer, null);
			view.setTag(null);
			return view;
		}
		// Get item
		AppInfo item = getItemAt(position);

		AppListViewHolder adp;
		// Reuses the holder only if the recycled view was an app row. A footer view fails the
		// instanceof check and a new row is inflated.
		if ((view != null) && (view.getTag() instanceof AppListViewHolder)) {
			adp = (AppListViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.app_item_layout, parent, false);

			adp = new AppListViewHolder();
			// app logo
			adp.logo = (ImageView) view.findViewById(R.id.app_logo_imageview);
			// app name
			adp.name = (TextView) view.findViewById(R.id.app_name_textview);
			// app size
			adp.size = (TextView) view.findViewById(R.id.app_size_textview);
			// install button
			adp.installProgress = (CustomProgress) view
					.findViewById(R.id.install_btn);
			// app rating stars
			adp.rating = (RatingBar) view.findViewById(R.id.star_container);
			// download count
			adp.downloadCount = (TextView) view
					.findViewById(R.id.download_count_textview);
			// app type
			adp.type = (TextView) view.findViewById(R.id.app_type_textview);
			// app introduce
			adp.introduce = (TextView) view
					.findViewById(R.id.app_introduce_textview);
			// strategy first
			adp.firstTag = (ImageView) view.findViewById(R.id.first_tag);
			// strategy gifts
			adp.giftsTag = (ImageView) view.findViewById(R.id.gifts_tag);
			// strategy exercise
			adp.exerciseTag = (ImageView) view.findViewById(R.id.exercise_tag);
			// gift and exercise
			adp.layout = (LinearLayout) view.findViewById(R.id.layout);
			// app size
			adp.sizeText = (TextView) view.findViewById(R.id.app_size);
			// app description
			adp.description = (TextView) view.findViewById(R.id.app_desc);
			// separator
			adp.separator = (LinearLayout) view.findViewById(R.id.line3);

			view.setTag(adp);
		}

		// Icons are cached in memory and on disk, drawn with corner radius 20, and show
		// default_icon while loading.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(
						new RoundedBitmapDisplayer(
								20))
				.showImageOnLoading(R.drawable.default_icon)
				.considerExifParams(true).build();
		ImageLoader.getInstance().displayImage(item.iconUrl, adp.logo, options, null);
		adp.name.setText((CharSequence) item.name);
		adp.size.setText((CharSequence) item.sizeText);
		// For example, 2.5 shows as 3.0 and 4.2 stays 4.2.
		adp.rating.setRating((float) normalizeRating(item.rating));
		// For example, 2300000 gives 230 plus the ten-thousand suffix, followed by the
		// download-times text.
		adp.downloadCount.setText(formatDownloadCount(item.downloadCount) + context.getString(R.string.applist_downloadtimes));

		String intro = item.brief;
		if (intro != null) {
			// An empty brief or "..." counts as missing and gets the default introduce text.
			if (intro.equals("...") || intro.equals("")) {
				adp.introduce.setText(R.string.app_introduce);
			} else {
				adp.introduce.setText(intro);
			}
		} else {
			adp.introduce.setText(R.string.app_introduce);
		}

		// When FragmentListApp holds a static category name, rows show that name. The exception is
		// a FragmentListApp whose rankingType is "zhuanti", where each row shows its own typeName.
		if (FragmentListApp.currentCategoryName != null) {
			FragmentListApp fragmentListApp = null;
			if (fragment instanceof FragmentListApp) {
				fragmentListApp = (FragmentListApp)fragment;
			} 
			
			if (fragmentListApp == null) {
				adp.type.setVisibility(View.VISIBLE);
				adp.type.setText(FragmentListApp.currentCategoryName);
			} else {
				if (!"zhuanti".equals(fragmentListApp.rankingType)) {
					adp.type.setVisibility(View.VISIBLE);
					adp.type.setText(FragmentListApp.currentCategoryName);
				} else {
					adp.type.setVisibility(View.VISIBLE);
					adp.type.setText(item.typeName);
				}
			}
			
		} else {
			adp.type.setVisibility(View.VISIBLE);
			adp.type.setText(item.typeName);
		}
		
		// Runs after the branch above, so a row without a typeName hides the label even when a
		// category name was set.
		if (item.typeName == null) {
			adp.type.setVisibility(View.GONE);
		}

		// 显示攻略层级
		AppUtils.setLevelVisibility(item.strategyLevel, adp.firstTag, adp.giftsTag,
				adp.exerciseTag);
		// install button
		if (handler != null) {
			new InstallButtonController(context, adp.installProgress, item,
					handler).refresh();
		}
		// These four keywords give a compact row: size and description shown; tag layout,
		// separator and introduce hidden; height fixed at 72dp.
		if ("app.list.children".equals(keyword)
				|| "app.list.woman".equals(keyword)
				|| "app.list.necessary".equals(keyword)
				|| "app.list.new.net".equals(keyword)) {
			adp.sizeText.setVisibility(View.VISIBLE);
			adp.sizeText.setText(item.sizeText);
			adp.layout.setVisibility(View.GONE);

			adp.description.setVisibility(View.VISIBLE);
			String desc = item.brief;
			if (desc != null) {
				if (desc.equals("...") || desc.equals("")) {
					adp.description.setText(R.string.app_introduce);
				} else {
					adp.description.setText(desc);
				}
			} else {
				adp.description.setText(R.string.app_introduce);
			}

			adp.separator.setVisibility(View.GONE);
			adp.introduce.setVisibility(View.GONE);
			// A freshly inflated row has layout params because it was inflated against the parent.
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.height = DensityUtil.dip2px(context, 72f);
			view.setLayoutParams(params);
		}
		
		return view;
	}

	/**
	 * Caches each row's child views so recycled rows skip findViewById lookups.
	 */
	static class AppListViewHolder {
		LinearLayout container;
		ImageView logo;
		TextView name;
		TextView size;
		TextView downloadCount;
		TextView type;
		TextView introduce;
		RelativeLayout contentLayout;
		CustomProgress installProgress;
		RatingBar rating;
		ImageView placeholder;
		ImageView firstTag;
		ImageView giftsTag;
		ImageView exerciseTag;
		LinearLayout layout;
		TextView sizeText;
		TextView description;
		LinearLayout separator;

	}

	/**
	 * Ratings at or below 2.9 map to 3.0. A float 2.9 is about 2.90000009, only 9.5e-8 above the
	 * double 2.9, so the 1e-7 margin sends it to 3.0 as well.
	 */
	private float normalizeRating(float rating) {
		float diff = (float) (rating - 2.9);
		return (diff > (float) 0.0000001) ? rating : (float) 3.0;
	}

	/**
	 * Formats counts by band. Up to 1500 gives "1500+". 1501 to 9999 go through
	 * StringUtil.formatCount. 10000 to 99999999 become whole ten-thousands. From 100000000 up they
	 * become hundred-millions.
	 */
	private String formatDownloadCount(int num) {
		String tac = null;
		// flag is true only for counts above 1500, so zero and negative counts also get "1500+".
		boolean flag = num >= 1500 & num != 1500;
		if(!flag){
			tac = "1500+";
		}
		
		else if(1500 < num & num < 10000){
			tac = StringUtil.formatCount(String.valueOf(num));
		}
		
		else if(num < 100000000){
			tac = (num / 10000) + context.getString(R.string.downlods_tenthousand);
		}
		
		else if(num >= 100000000){
			// "#.#" keeps at most one decimal: 250000000 gives "2.5" and 100000000 gives "1".
			DecimalFormat fmt = new DecimalFormat("#.#");
			String str = fmt.format((double) num / (double) 100000000);
			tac = str + context.getString(R.string.downloads_hundredmillion);
		}
		// Every int falls into one of the branches, so the result is never null.
		return tac;
	}
	
}

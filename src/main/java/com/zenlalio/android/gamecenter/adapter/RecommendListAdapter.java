package com.zenlalio.android.gamecenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.util.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Shows recommended apps as rows with icon, name, size, rating, download count, type label and an
 * install button. getCount reports only the list size, so the list draws no row at items.size().
 * getItemAt and getItemId still treat that position as the footer while showFooter is true. Each
 * bind attaches a RecommendInstallClickListener for its position, which reads the app back through
 * getItemAt and starts its download.
 */
public final class RecommendListAdapter extends ArrayAdapter {

	@Override
	public Object getItem(int pos) {
		return getItemAt(pos);
	}

	/** Logging **************************************************************/
	@SuppressWarnings("unused")
	private static final String TAG = RecommendListAdapter.class.getSimpleName();

	/** Member *****************************************************************/
	/** 应用列表任务列表 */
	private ArrayList<AppInfo> items;

	/** 应用列表任务详情 */
	ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

	/** LayoutInflaterd的实体 */
	private LayoutInflater inflater;

	/** 是否使用Footer(加载更多) */
	private boolean showFooter = true;
	
	/**
	 * Package-private so RecommendInstallClickListener can reach it for CacheCleaner.
	 */
	Context context;

	/** Constructor ************************************************************/
	public RecommendListAdapter(
			Context context,
			ArrayList<AppInfo> data) {
		super(context, 0, data);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.context = context;

		// Kept by reference, so items the caller adds show up after notifyDataSetChanged.
		this.items = data;
	}

	/** Methods ****************************************************************/
	public void enableFooter() {
		showFooter = true;
		notifyDataSetChanged();
	}

	public void disableFooter() {
		showFooter = false;
		notifyDataSetChanged();
	}

	public AppInfo getItemAt(int pos) {

		// Returns null at items.size() while the footer flag is on.
		return showFooter && pos == items.size() ? null : items.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// The footer position gets id 0. Other rows use the app's id.
		return showFooter && position == items.size() ? 0L : getItemAt(position).id;
	}

	@Override
	public int getCount() {
		// The footer row is not counted, and a null list gives zero rows.
		return items == null ? 0 : items.size();
	}

	/** getView **************************************************************/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		// Get item
		AppInfo item = getItemAt(position);

		RecommendViewHolder adp;
		// Reuses the holder only when the recycled view carries a RecommendViewHolder tag.
		if ((view != null) && (view.getTag() instanceof RecommendViewHolder)) {
			adp = (RecommendViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.app_list_item_recommend, parent,
					false);

			adp = new RecommendViewHolder();
			adp.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
			adp.title = (TextView) view.findViewById(R.id.title);
			adp.size = (TextView) view.findViewById(R.id.size);
			adp.rating = (RatingBar) view.findViewById(R.id.rating);
			adp.installButton = (Button) view.findViewById(R.id.installButton);
			adp.count = (TextView) view.findViewById(R.id.count);
			adp.type = (TextView) view.findViewById(R.id.type);
			adp.typeLine = (View) view.findViewById(R.id.type_line);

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
		ImageLoader.getInstance().displayImage(item.iconUrl, adp.thumbnail, options,
				null);

		// Name
		adp.title.setText(item.name);

		// Size
		adp.size.setText(item.sizeText);

		// Rating
		adp.rating.setRating((float)normalizeRating(item.rating));
		
		// For example, 56789 gives 5 plus the ten-thousand suffix, followed by the download-times
		// text.
		adp.count.setText(
		formatDownloadCount(item.downloadCount)+context.getString(R.string.applist_downloadtimes));
				
		adp.type.setText(item.typeName);
		
		// The type text and its divider are both shown or both hidden on every bind, so a recycled
		// row never keeps another row's state.
		if(item.typeName==null){
			 adp.type.setVisibility(View.GONE);
			 adp.typeLine.setVisibility(View.GONE);
		} else {
			 adp.type.setVisibility(View.VISIBLE);
			 adp.typeLine.setVisibility(View.VISIBLE);
		}
		
		// A fresh listener per bind ties the button to this row's position, even on a recycled
		// view.
		adp.installButton.setOnClickListener(new RecommendInstallClickListener(this,position));

		return view;
	}

	/**
	 * Holds all the views of RecommendListAdapter
	 * 
	 */
	static class RecommendViewHolder {
		ImageView thumbnail;
		TextView title;
		TextView type;
		TextView size;
		TextView count;
		View typeLine;
		RatingBar rating;
		Button installButton;
		/**
		 * getView never sets this; the listener keeps its own copy of the position.
		 */
		int position;
	}

	private float normalizeRating(float rating) {
		// Ratings at or below 2.9 are shown as 3
		float diff = (float) (rating - 2.9);
		// A float 2.9 is about 9.5e-8 above the double 2.9, below the 1e-7 margin, so it also maps
		// to 3.0.
		return (diff > (float) 0.0000001) ? rating : (float) 3.0;
	}

	@SuppressWarnings("deprecation")
	private void setThumbnailDrawable(ImageView thumbnail, Object obj) {
		// De-allocate old drawable if necessary
		Drawable oldDrawable = thumbnail.getDrawable();
		// Clearing the old drawable's callback detaches it from this ImageView before it is
		// replaced.
		if (oldDrawable != null) {
			oldDrawable.setCallback(null);
		}
		// Only set the image if we have a drawable object
		if (obj instanceof Drawable) {
			// Arguments that are not Drawables leave the current image in place.
			thumbnail.setImageDrawable((Drawable) obj);
		}
	}

	/**
	 * Counts of 1500 or less give "1500+". Below 100000000 it is whole ten-thousands. From
	 * 100000000 up it is hundred-millions to one decimal.
	 */
	private String formatDownloadCount(int num) {
		String tac = null;
		boolean flag = num >= 1500 & num != 1500;
		// flag is false for 1500 and below, including zero and negative counts.
		if(!flag){
			tac = "1500+";
		}
		
		else if(1500 < num & num < 10000){
			// Counts from 1501 to 9999 are formatted by StringUtil.formatCount rather than in
			// ten-thousands.
			tac = StringUtil.formatCount(String.valueOf(num));
		}
		
		else if(num < 100000000){
			// Integer division drops the remainder, so 19999 gives 1.
			tac = (num / 10000) + context.getString(R.string.downlods_tenthousand);
		}
		
		else if(num >= 100000000){
			DecimalFormat fmt = new DecimalFormat("#.#");
			// For example, 250000000 gives "2.5" and 100000000 gives "1".
			String str = fmt.format((double) num / (double) 100000000);
			tac = str + context.getString(R.string.downloads_hundredmillion);
		}
		// Every int falls into one of the branches, so the result is never null.
		return tac;
	}

}

package com.zenlalio.android.gamecenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.bll.InstallButtonController;
import com.zenlalio.android.gamecenter.fragment.FragmentAppDownload;
import com.zenlalio.android.gamecenter.fragment.FragmentInstalled;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.widget.progress.CustomProgress;

import java.util.ArrayList;

/**
 * Shows download or installed-app rows from a list of AppInfo, with no footer, so positions map
 * straight to the list. The mode given at construction is shared with DownloadDeleteClickListener
 * and decides what a row's delete button does. Each row uses the AppInfo's drawable when present
 * and otherwise loads iconUrl. Each row hands its progress view to an InstallButtonController with
 * the handler taken in setFragment.
 */
public final class DownloadListAdapter extends ArrayAdapter {
 
	@Override
	public Object getItem(int pos) {
		return getItemAt(pos);
	}

	/** Logging **************************************************************/
	@SuppressWarnings("unused")
	private static final String TAG = DownloadListAdapter.class.getSimpleName(); 
	
    /**
     * Holds the drawable of the row being bound. getView resets it at the start of every call.
     */
    private Drawable currentDrawable = null; 
 
	
    /** Member *****************************************************************/
     /** 应用列表任务列表 */
    private ArrayList<AppInfo> items;
 
    /** 应用列表任务详情 */
    ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    
    /** LayoutInflaterd的实体 */
    private LayoutInflater inflater;
     
    /**
     * Read by DownloadDeleteClickListener: 0 cancels downloads and 1 uninstalls.
     */
    int mode = 0;
    
    /**
     * Package-private so DownloadDeleteClickListener can reach it.
     */
    Context context;
    
    /**FragmentAppDownload*/
    private Fragment fragment;
    
    /**
     * Set only through setFragment. It stays null until a FragmentAppDownload or FragmentInstalled
     * is given.
     */
    private Handler handler;
    
    
    /** Constructor ************************************************************/
    
    
    public DownloadListAdapter(Context context, ArrayList<AppInfo> data, int mode) {
        super(context, 0, data);
        
        inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        
        this.items = data;
        this.mode = mode;
    }

    /**
     * Any other fragment type leaves the handler unchanged.
     */
    public void setFragment(Fragment fragment){
    	this.fragment = fragment;
    	if(this.fragment instanceof FragmentAppDownload){
    		this.handler = ((FragmentAppDownload)this.fragment).getHandler();
    	} else if (this.fragment instanceof FragmentInstalled) {
			this.handler = ((FragmentInstalled)this.fragment).getHandler();
    	}
    	
    }
    
    /** Methods *****************************************************************/
    public AppInfo getItemAt(int pos) {
    	// Logs the item's id before returning it. An out-of-range pos throws here from
    	// ArrayList.get.
    	Log.d("janedoe", "mItems.get(position).getid=" +items.get(pos).id);
        return items.get(pos);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }
    
    public int getAppCount() {
    	return items == null ? 0 : items.size();
    }

    /** getView **************************************************************/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	currentDrawable = null;    	
        View view = convertView;
        
        // Get item
        AppInfo item = getItemAt(position);
        
        DownloadViewHolder adp;
        // Reuses the holder only when the recycled view carries a DownloadViewHolder tag.
        if ((view != null) && (view.getTag() instanceof DownloadViewHolder)) {
        	adp = (DownloadViewHolder)view.getTag();
        } else {
            view = inflater.inflate(R.layout.app_list_item_download, parent, false);

        	adp = new DownloadViewHolder();
            adp.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
            adp.title = (TextView)view.findViewById(R.id.title);
            adp.size = (TextView)view.findViewById(R.id.size);
            adp.progress = (CustomProgress) view.findViewById(R.id.customProgress);
            adp.rating = (RatingBar)view.findViewById(R.id.rating);            
            adp.deleteButton = (ImageView)view.findViewById(R.id.del);

            view.setTag(adp);
        }
        
        // A new listener is set on every bind, so a recycled delete button acts on the current
        // row's item.
        adp.deleteButton.setOnClickListener(new DownloadDeleteClickListener(this, item));
        
        // An AppInfo that already holds a drawable uses it directly. Otherwise the icon is fetched
        // from iconUrl with the same rounded, cached options as the other lists.
        if (item.icon != null) {
        	currentDrawable =  item.icon;
        	setThumbnailDrawable(adp.thumbnail, currentDrawable);
        } else {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.displayer(
							new RoundedBitmapDisplayer(
									20))
					.showImageOnLoading(R.drawable.default_icon)
					.considerExifParams(true).build();
			ImageLoader.getInstance().displayImage(item.iconUrl, adp.thumbnail,
					options, null);
        }         
        
        // Name    
        adp.title.setText(item.appName);
     
        // Size 
        adp.size.setText(item.sizeText);
        
        // Rating
        adp.rating.setRating((float)normalizeRating(item.rating));
        // 安装按钮
		new InstallButtonController(context, adp.progress, item, handler).refresh();


        return view;
    }
    
     
    /**
     * Holds all the views of DownloadListAdapter
     * 
     */
    static class DownloadViewHolder {
        ImageView thumbnail;
        TextView title;
        TextView size;
        CustomProgress progress;
        RatingBar rating;
        ImageView deleteButton;
        
        int status_int;
    }

    private float normalizeRating(float rating) {
    	// Ratings at or below 2.9 are shown as 3
    	float diff = (float) (rating - 2.9);
    	// A float 2.9 is about 9.5e-8 above the double 2.9, below the 1e-7 margin, so it also maps
    	// to 3.0.
    	return (diff > (float) 0.0000001) ? rating : (float) 3.0;
    }

    @SuppressWarnings("deprecation")
	private void setThumbnailDrawable(ImageView thumbnail,Object obj) {
        // De-allocate old drawable if necessary
        Drawable oldDrawable = thumbnail.getDrawable();
        // Clearing the old drawable's callback detaches it from this ImageView before it is
        // replaced.
        if (oldDrawable != null) {
            oldDrawable.setCallback(null);
        }
        // Only set the image if we have a drawable object
        if (obj instanceof Drawable ) {
        	// Arguments that are not Drawables leave the current image in place.
        	thumbnail.setImageDrawable((Drawable)obj);
        	}

    }
    
}

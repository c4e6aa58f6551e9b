/*
 * Shows a grid of banner images, filled first from a banner reply cached on disk and then from a
 * fresh network request. loadCachedData reads the cached list, takes a digest of the cache file,
 * shows the banners if there are any, and then sends the banner request with handler as the reply
 * target. handleBannerMessage writes the reply back to the cache, parses it, marks some banners,
 * and rebuilds the grid unless the reply digest matches the cached one. BannerAdapter reads the
 * shared bannerList field directly, and onItemClick maps a grid tap back to its entry.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.cache.CacheFileManager;
import com.zenlalio.android.gamecenter.digest.FileMd5;
import com.zenlalio.android.gamecenter.model.EntryBase;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.util.AppUtils;
import com.zenlalio.android.gamecenter.view.CategoryGridView;
import com.zenlalio.android.gamecenter.widget.roundedImageView.RoundedImageView;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.io.File;
import java.util.List;

public class FragmentNetGame extends FragmentListApp implements OnItemClickListener{
    
    private static final String TAG7 = "FragmentNetGame";
    
    /**
     * Request code sent with the banner request; handleBannerMessage only acts on replies whose
     * errorCode equals it.
     */
    public static final int REQUEST_NET_BANNER = 185;
    
    /**
     * Read by the adapter, the click handler and the loaders; both the cache load and each network
     * reply replace the whole list rather than editing it.
     */
    private List<EntryBase> bannerList;
    
    private CategoryGridView gridView;
    /**
     * MD5 digests of the cached file and of the latest reply text, compared once to skip a rebuild
     * that would show the same data.
     */
    private String cachedText = null;
    private String networkText = null;
    /**
     * True only between a non-empty cache display and the first network reply after it.
     */
    private boolean cacheLoaded = false;
    
    @Override
    protected View createSpecialHeader() {
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        // Inflating with a null root means the XML root's layout parameters are not applied here.
        View v = inflater.inflate(R.layout.net_game_header_view, null);
        return v;
    }
    
    private Handler handler = new NetGameHandler(this);
    
    @Override
    protected void loadCachedData() {
    	super.loadCachedData();
    	// A null or empty result leaves the grid unbuilt until the network reply arrives.
    	bannerList = apiClient.getCachedEntries(hostActivity, "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_net_banner_list");
    	cachedText = FileMd5.md5Hex(new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_net_banner_list"));
    	if (bannerList != null && bannerList.size() > 0) {
    		cacheLoaded = true;
    		showBanners(bannerList);
    	}
    	// Sent whether or not the cache had data, so cached banners are always followed by a
    	// network check.
    	apiClient.requestBannerList(REQUEST_NET_BANNER,handler);
    }
    
    private void showBanners(List<EntryBase> banners) {
        // The grid is looked up and given the click listener only once, on first use; contentView
        // must already be inflated.
        if (gridView == null) {
            gridView = (CategoryGridView) contentView.findViewById(R.id.net_game_gridview);
            gridView.setOnItemClickListener(this);
        }
        // banners is used only as a null check; the new adapter reads the bannerList field, so
        // callers set that field first.
        if (gridView != null && banners != null) {
            adapter2 = new BannerAdapter();
            gridView.setAdapter(adapter2);
        }
    }
    

    final void handleBannerMessage(Message msg) {
        // msg.obj must be the HttpManager.HttpRequest whose result holds the reply text.
        HttpManager.HttpRequest request = (HttpManager.HttpRequest)msg.obj;
        switch(request.errorCode){
            case REQUEST_NET_BANNER:{
        		// The write comes before parsing, so even a reply that parses to null replaces the
        		// cache file.
        		CacheFileManager.getInstance().writeFileAsync("/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_net_banner_list", (String)request.result);
        		bannerList = XmlParser.parseObjectList((String)request.result,hostActivity);
        		// The write above is asynchronous, so the digest is taken from the reply text.
        		networkText = FileMd5.md5Hex((String)request.result);
        		if (bannerList != null) {
        		    // Entries with position 1 get bannerFlag 1 on their app before display, so
        		    // their app must be non-null.
        		    for (EntryBase item : bannerList) {
        		        if (item.position == 1) {
        		            item.app.bannerFlag = 1;
        		        }
        		    }
        			// Example: the cache showed three banners with digest A; if the reply also
        			// digests to A the grid is left as is, and a different or missing digest
        			// rebuilds it. Either way the flag is cleared, so later replies always
        			// rebuild.
        			if (cacheLoaded) {
        				cacheLoaded = false;
        				if (networkText == null || cachedText == null || !networkText.equals(cachedText)) {
        					showBanners(bannerList);
        				}
        			} else {
        				showBanners(bannerList);
        			}
        		}
        	}
            break;
        }
    }
    
    /**
     * Serves a fixed four cells; past the end of bannerList, getItem returns null and getView
     * binds no image.
     */
    class BannerAdapter extends BaseAdapter {

        class BannerViewHolder {
            RoundedImageView image;
        }
        @Override
        public int getCount() {
            // The count ignores the list size, so the grid always has four cells even when there
            // are fewer banners.
            return 4;
        }

        @Override
        public Object getItem(int position) {
            // The null result past the end lets onItemClick ignore taps on empty cells.
            if(bannerList != null && bannerList.size() > position){
                return bannerList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            BannerViewHolder holder = null;
            
            if(convertView == null){
                // New cells are built in code: a rounded image 135 pixels tall that fills the cell
                // width, with its holder kept in the view tag for reuse.
                holder = new BannerViewHolder();
                RoundedImageView img = new RoundedImageView(hostActivity);
                convertView = img;
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,135);
                img.setScaleType(ScaleType.FIT_XY);
                img.setLayoutParams(params);
                img.setCornerRadius(5f);
                holder.image = img;
                convertView.setTag(holder);
            }else{
                holder = (BannerViewHolder)convertView.getTag();
            }
            
            if(bannerList != null && bannerList.size() > position){
                EntryBase entry = bannerList.get(position);
                if(entry != null){
                	String imageUrl;
                	// The image URL comes from a different field depending on the position code: 2
                	// uses the category, 6 the author, 7 the section, and any other code the app's
                	// banner URL.
                	if (entry.position == 2) {
                		imageUrl = entry.category.imageUrl;
                	} else if (entry.position == 6) {
                		imageUrl = entry.author.imageUrl;
                	} else if (entry.position == 7) {
                		imageUrl = entry.section.imageUrl;
                	} else {
                		imageUrl = entry.app.bannerUrl;
                	}
                    // Images are cached in memory and on disk, the default banner shows for an
                    // empty or failing URL, and corners are rounded by 5 pixels.
                    ImageLoader.getInstance().displayImage(
                    		imageUrl,
                            holder.image,
                            new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).
                            showImageForEmptyUri(R.drawable.default_banner).
                            showImageOnFail(R.drawable.default_banner).
                            displayer(new RoundedBitmapDisplayer(5)). 
                            considerExifParams(true).build(),
                            null);
                }
            }
            
            return convertView;
        }
        
    }
    
    BannerAdapter adapter2;
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only taps on the banner grid are handled here, passing the netgame label and the tapped
        // index; any other list goes to the parent class.
        if(parent.getId() == R.id.net_game_gridview){
            EntryBase entry = (EntryBase) adapter2.getItem(position);
            if(entry != null){
                AppUtils.handleItemClick(entry.position,entry, hostActivity,"netgame",position);
            }
        }else{
            super.onItemClick(parent, view, position, id);
        }
    }
}

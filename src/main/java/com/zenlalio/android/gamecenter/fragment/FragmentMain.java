/*
 * Builds the home page: an auto-scrolling banner, three subject shortcuts, two titled app columns,
 * a recommendation gallery and two subject galleries. After setupContent binds every view and
 * presenter, loadCachedData fills each section from its cache file. It requests from the network
 * only the sections whose cache is missing or empty. Each request carries one of the MSG_
 * constants as its tag; handleResult forwards the request to the matching presenter's bindLoader,
 * while handleResponse parses the reply, sets a view type on the items and binds them. Banner
 * auto-scroll starts in onResume and stops in onPause.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.fragment.banner.AppGalleryBanner;
import com.zenlalio.android.gamecenter.fragment.banner.AutoScrollBanner;
import com.zenlalio.android.gamecenter.fragment.banner.BannerView;
import com.zenlalio.android.gamecenter.fragment.banner.GalleryPresenter;
import com.zenlalio.android.gamecenter.model.AppGroup;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.EntryBase;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.widget.CustomGallery;
import com.zenlalio.android.gamecenter.widget.ScreenPointLayout;
import com.zenlalio.android.gamecenter.widget.SlowSpeedGallery;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.util.ArrayList;
import java.util.Iterator;

public final class FragmentMain extends VpiFragment {

    

    /**
     * Each constant tags one section's request and is matched against the result's errorCode to
     * route the reply back to that section.
     */
    public static final int MSG_BANNER_LIST = 105;
    public static final int MSG_COLUMN_A = 106;
    public static final int MSG_COLUMN_B = 107;
    public static final int MSG_GUESS_USER = 108;
    public static final int MSG_SUBJECT_A = 109;
    public static final int MSG_SUBJECT_B = 110;

    private OnlineManager apiCache;
    private Handler handler;
    /**
     * Last request seen by handleResult.
     */
    private HttpManager.HttpRequest lastResult = null;

    BannerView bannerController;
    BannerView specialAGallery;
    BannerView subjectAGallery;
    BannerView specialBGallery;
    BannerView subjectBGallery;
    BannerView specialCGallery;
    TextView specialATitle;
	TextView specialBTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiCache = OnlineManager.getInstance(hostActivity);
		handler = new MainMessageHandler(FragmentMain.this);
    }
  
    @Override
    protected View createContentView(LayoutInflater inflater) {
        // With attachToRoot set to true, the layout is added to a new FrameLayout, and that
        // FrameLayout is returned as the content view.
        return inflater.inflate(R.layout.fragment_main, new FrameLayout(hostActivity), true); 
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        bindBanner();
    	bindSubjectClicks();
        bindSpecialA();
		bindSpecialB();
		bindSpecialC();
        // Runs last because it binds into the presenters created by the calls above.
        loadCachedData();
    }
    
    public void loadCachedData() {
    // Load cached home page data
    ArrayList<EntryBase> bannerList = apiCache.getCachedEntries(hostActivity, "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_home_banner_list");
    if (bannerList != null && bannerList.size() > 0)
        bindSubjectGallery(bannerController, bannerList);
    else
        apiCache.requestBannerList(MSG_BANNER_LIST, handler);
   
    	// Only the setText belongs to the title check; the list check after it runs whenever the
    	// group exists. So a cached group that has a name but no apps still triggers a column
    	// request with the same arguments as the no-cache branch.
    	AppGroup specialAData = apiCache.getCachedGroup(hostActivity, "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_home_column_a_list");
    if (specialAData != null) {
    	ArrayList<AppInfo> specialAList = specialAData.apps;
    	if(specialAData.name != null)
    		specialATitle.setText(specialAData.name);
    		if (specialAList != null && specialAList.size() > 0)
    		    bindAppGallery(specialAGallery, specialAList);
    		else
    		    apiCache.requestColumn(0, 16, "1", MSG_COLUMN_A, handler);
    }else{
    	apiCache.requestColumn(0, 16, "1", MSG_COLUMN_A, handler);
    }
    AppGroup specialBData = apiCache.getCachedGroup(hostActivity, "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_home_column_b_list");
    if (specialBData != null) {
    	ArrayList<AppInfo> specialBList = specialBData.apps;
    	if(specialBData.name != null)
    		specialBTitle.setText(specialBData.name);
    		if (specialBList != null && specialBList.size() > 0)
    		   bindAppGallery(specialBGallery, specialBList);
    		else
    		   apiCache.requestColumn(0, 16, "2", MSG_COLUMN_B, handler);
    }else{
    	apiCache.requestColumn(0, 16, "2", MSG_COLUMN_B, handler);
    }
    	    
    // The recommendation list is cached as plain apps with no title.
    ArrayList<AppInfo> specialCList = apiCache.loadCachedList(hostActivity, "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_home_guess_user_list");
    if (specialCList != null && specialCList.size() > 0)
        bindAppGallery(specialCGallery, specialCList);
    else
        apiCache.requestGuessUser(MSG_GUESS_USER, handler);
   
    ArrayList<EntryBase> subjectA = apiCache.getCachedEntries(hostActivity, "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_home_subject_a_list");
    if (subjectA != null && subjectA.size() > 0)
        bindSubjectGallery(subjectAGallery, subjectA);
    else
        apiCache.requestSubjectList(MSG_SUBJECT_A, handler);

    ArrayList<EntryBase> subjectB = apiCache.getCachedEntries(hostActivity, "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_home_subject_b_list");
    if (subjectB != null && subjectB.size() > 0)
        bindSubjectGallery(subjectBGallery, subjectB);
    else
        apiCache.requestSubjectB(MSG_SUBJECT_B, handler);
    }

    private void bindBanner() {
    SlowSpeedGallery banner = (SlowSpeedGallery) contentView.findViewById(R.id.banner);
    ScreenPointLayout screenPoint = (ScreenPointLayout) contentView.findViewById(R.id.screenPoint);
    LinearLayout reloadLayout = (LinearLayout) contentView.findViewById(R.id.reloadLayout);
    // bannerController is always an AutoScrollBanner, which the casts in onResume and onPause rely
    // on.
    bannerController = new AutoScrollBanner(hostActivity, banner, screenPoint, reloadLayout);
    }
    
    private void bindSubjectClicks() {
        contentView.findViewById(R.id.subjectNew).setOnClickListener(new MainNewArrivalsClickListener(FragmentMain.this));
        contentView.findViewById(R.id.subjectWill).setOnClickListener(new MainMustPlayClickListener(FragmentMain.this));
     	contentView.findViewById(R.id.subjectRank).setOnClickListener(new MainRankingClickListener(FragmentMain.this));
    }
   
    /**
     * Each titled column gets an AppGalleryBanner for its apps and a GalleryPresenter for the
     * subject gallery that goes with it, plus the view that the column name is written into.
     */
    private void bindSpecialA() {
    contentView.findViewById(R.id.subjecta_more).setOnClickListener(new MainFeaturedClickListener(FragmentMain.this));
    CustomGallery gallery1 = (CustomGallery) contentView.findViewById(R.id.specialA_gallery);
    specialAGallery = new AppGalleryBanner(hostActivity, gallery1);
    CustomGallery gallery2 = (CustomGallery) contentView.findViewById(R.id.subjectA_gallery);
    subjectAGallery = new GalleryPresenter(hostActivity, gallery2);
    specialATitle = (TextView) contentView.findViewById(R.id.specialA_text);
    }

    private void bindSpecialB() {
    contentView.findViewById(R.id.subjectb_more).setOnClickListener(new MainHotGamesClickListener(FragmentMain.this));
    CustomGallery gallery1 = (CustomGallery) contentView.findViewById(R.id.specialB_gallery);
    specialBGallery = new AppGalleryBanner(hostActivity, gallery1);
    CustomGallery gallery2 = (CustomGallery) contentView.findViewById(R.id.subjectB_gallery);
    subjectBGallery = new GalleryPresenter(hostActivity, gallery2);
    specialBTitle = (TextView) contentView.findViewById(R.id.specialB_text);
    }

    private void bindSpecialC() {
    // The third column's more button gets MainNoopClickListener, and this column has no title
    // view.
    contentView.findViewById(R.id.subjectc_more).setOnClickListener(new MainNoopClickListener(FragmentMain.this));
    CustomGallery gallery = (CustomGallery) contentView.findViewById(R.id.specialC_gallery);
    specialCGallery = new AppGalleryBanner(hostActivity, gallery);
    }
     
    
    @Override
    public void onResume() {
		super.onResume();
		((AutoScrollBanner) bannerController).startAutoScroll();
    }
    
    @Override
    public void onPause() {
		super.onPause();
		((AutoScrollBanner) bannerController).stopAutoScroll();
    }

    /**
     * Switches on the request's tag and passes the request to the bindLoader of the presenter that
     * owns that section; unknown tags are ignored.
     */
    protected void handleResult(Message msg) {
    final HttpManager.HttpRequest result = (HttpManager.HttpRequest) msg.obj;
    lastResult = (HttpManager.HttpRequest) msg.obj;
    switch (result.errorCode) {
    
    case MSG_BANNER_LIST:
    	bannerController.bindLoader(lastResult);
        break;
    case MSG_COLUMN_A:
        specialAGallery.bindLoader(lastResult);
        break;
    case MSG_SUBJECT_A:
        subjectAGallery.bindLoader(lastResult);
        break;
    case MSG_COLUMN_B:
        specialBGallery.bindLoader(lastResult);
        break;
    case MSG_SUBJECT_B:
        subjectBGallery.bindLoader(lastResult);
        break;
    case MSG_GUESS_USER:
        specialCGallery.bindLoader(lastResult);
        break;
    default:
        break;
    	}
    }
    
    /**
     * Parses the reply according to the same tag. Column and recommendation apps get view type 50,
     * 51 or 54 by section, and banner entries at position 1 get view type 1 on their app. The
     * items are then bound through the helpers below, which skip empty lists.
     */
    protected void handleResponse(Message msg) {
    final HttpManager.HttpRequest res = (HttpManager.HttpRequest) msg.obj;
    ArrayList<AppInfo> list = null;
    AppGroup specialA=null;
    AppGroup specialB = null;
    
    switch (res.errorCode) {
    case MSG_BANNER_LIST:	
    	ArrayList<EntryBase> entryList  = XmlParser.parseObjectList((String) res.result, hostActivity);
		if(entryList != null) {
			Iterator<EntryBase> iterator = entryList.iterator();
			while(iterator.hasNext()) {
				EntryBase entry = (EntryBase) iterator.next();
				// Only position 1 is changed; other entries keep the view type the parser gave
				// them.
				if(entry.position == 1) {
					entry.app.viewType = 1;
				}
			}
		bindSubjectGallery(bannerController, entryList);
		}
		break;
     case MSG_COLUMN_A:
    	 specialA = XmlParser.parseColumn((String) res.result, hostActivity);
    	 if(specialA != null){
    	 list = specialA.apps;
         if (list != null) {
        	Iterator<AppInfo> iterator = list.iterator();
    		while(iterator.hasNext()){
    			AppInfo appinfo = (AppInfo) iterator.next();
    			appinfo.viewType = 50;
    		}
            bindAppGallery(specialAGallery, list);
         }
         // The title is updated even when the app list is missing.
         if(specialA.name != null){
        	 specialATitle.setText(specialA.name);
         }
    	 }
         break;
    case MSG_COLUMN_B:
    	specialB = XmlParser.parseColumn((String) res.result, hostActivity);
    	if(specialB != null){
    		list = specialB.apps;
        if (list != null) {
       	Iterator<AppInfo> iterator = list.iterator();
    	while(iterator.hasNext()){
    		AppInfo appinfo = (AppInfo) iterator.next();
    		appinfo.viewType = 51;
    		}
            bindAppGallery(specialBGallery, list);
        }
        if(specialB.name != null){
        	specialBTitle.setText(specialB.name);
        }
    	}
        break;
    case MSG_SUBJECT_A:
    	// entryList was declared in the banner case. Java keeps it in scope for the later cases of
    	// the same switch, and it is assigned here before use.
    	entryList = XmlParser.parseObjectList((String) res.result, hostActivity);
    	
        if (entryList != null)
            bindSubjectGallery(subjectAGallery, entryList);
        break;
    case MSG_SUBJECT_B:
    	entryList = XmlParser.parseObjectList((String) res.result, hostActivity);
        if (entryList != null)
            bindSubjectGallery(subjectBGallery, entryList);
        break;
    case MSG_GUESS_USER:
    	list = XmlParser.parseAppList((String) res.result, hostActivity);
         if (list != null) {
        Iterator<AppInfo> iterator = list.iterator();
    	while(iterator.hasNext()){
    		AppInfo appinfo = (AppInfo) iterator.next();
    		appinfo.viewType = 54;
    		}
    	bindAppGallery(specialCGallery, list);
        }
        break;
    	}
    }


    /**
     * A null or empty list leaves the presenter untouched, so a failed or empty reply does not
     * replace content already bound from the cache.
     */
    private void bindAppGallery(BannerView controller, ArrayList<AppInfo> list) {
    	if(list != null && list.size() > 0)
    		controller.setApps(list);
    	}
    	private void bindSubjectGallery(BannerView controller, ArrayList<EntryBase> list) {
    	if(list != null && list.size() > 0)
    		controller.setItems(list);
    }
}

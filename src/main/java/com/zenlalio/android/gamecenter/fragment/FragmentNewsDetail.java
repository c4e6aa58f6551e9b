/*
 * Shows one app's detail header above a web view that holds an article fetched either by content
 * id or by package name. onCreate reads the app and a type string from the launching intent.
 * setupContent configures the web view, binds the header views, starts the request, fills the
 * header and creates the download observer. While the fragment is resumed, a download content
 * observer and a package broadcast receiver are registered, and onPause unregisters both and
 * pauses the web view. Download changes are batched into one delayed refresh message on
 * refreshHandler, the same handler the install button controller receives.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalia.data.content.raw.ContentSource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.bll.InstallButtonController;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.util.AppUtils;
import com.zenlalio.android.gamecenter.util.StringUtil;
import com.zenlalio.android.gamecenter.widget.progress.CustomProgress;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class FragmentNewsDetail extends VpiFragment {

    /**
     * The detail types arrive in the type extra as the strings "1" and "2".
     */
    private static final int DETAIL_TYPE_ONE = 1;
    private static final int DETAIL_TYPE_TWO = 2;
    
    private ImageView logoView;
    private TextView nameText;
    private RatingBar ratingBar;
    private ImageView firstTagView;
    private ImageView giftsTagView;
    private ImageView exerciseTagView;
    private TextView typeText;
    private TextView sizeText;
    private TextView downloadCountText;
    private RelativeLayout resNewsLayout;
    
    RelativeLayout contentContainer;
    WebView webView = null;
    
    String content = "";
    
    AppInfo app;
    private String type;

    protected View loadingView3;
    TextView emptyText;
    View retryLayout;
    private Button retryButton;
    
    Handler detailHandler = new NewsDetailHandler(this);

    private InstallButtonController installController;
    
    private CustomProgress installProgress;
    
    private static final String TAG8 = "GameCenter";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent the host is finished and app and type stay null.
        if (intent == null) {
            hostActivity.finish();
        } else {
            app = (AppInfo) intent.getSerializableExtra("extra_app");
            type= intent.getStringExtra("type");
        }
    }
    
    /**
     * Receives the delayed MSG_REFRESH_APP messages from contentObserver and is also passed to the
     * install button controller.
     */
    protected Handler refreshHandler = new NewsDetailTimerHandler(this);
    
    final void loadDetail() {
        // type is compared as text: 1 fetches by detailContentId, 2 by detailPackageName, and any
        // other value, or a missing id, sends nothing.
        if (type.equals(String.valueOf(DETAIL_TYPE_ONE))) {
        	if (app != null && app.detailContentId != null) {
            	requestDetailById(app.detailContentId);
        	}
        } else if (type.equals(String.valueOf(DETAIL_TYPE_TWO))) {
            if (app != null && app.detailPackageName != null) {
            	requestDetailByPackage(app.detailPackageName);
            }
        } 
    }

	@Override
	protected View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_news_layout, null);
	}

	@Override
	protected void setupContent(Bundle savedInstanceState) {
	    contentContainer = (RelativeLayout) contentView.findViewById(R.id.content_container);
	    resNewsLayout = (RelativeLayout) contentView.findViewById(R.id.res_news_layout);
	    // Taps on the app header go to a listener that holds this fragment.
	    resNewsLayout.setOnClickListener(new NewsDetailAppClickListener(this));
		webView = (WebView)contentView.findViewById(R.id.news_content);
		// Articles run with JavaScript and plugins on, and pages without a declared charset are
		// decoded as UTF-8.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(PluginState.ON);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// From API 20 on, pages use a wide viewport zoomed out to fit the screen; older versions
		// reflow text into a single column instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
    		webView.getSettings().setUseWideViewPort(true);
    		webView.getSettings().setLoadWithOverviewMode(true);
    	} else {
    		webView.getSettings().setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
    	}
		loadingView3 = contentView.findViewById(R.id.asset_list_fullscreen_loading_indicator);
        retryLayout = contentView.findViewById(R.id.retry_layout);
        
        emptyText = (TextView)contentView.findViewById(R.id.list_empty);
        retryButton = (Button) contentView.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new NewsDetailRetryClickListener(this));
		
        logoView = (ImageView) contentView.findViewById(R.id.app_logo_imageview);
        nameText = (TextView) contentView.findViewById(R.id.app_name_textview);
        ratingBar = (RatingBar)contentView.findViewById(R.id.star_container);
    	firstTagView = (ImageView)contentView.findViewById(R.id.first_tag);
        giftsTagView = (ImageView)contentView.findViewById(R.id.gifts_tag);
        exerciseTagView = (ImageView)contentView.findViewById(R.id.exercise_tag);
        typeText = (TextView)contentView.findViewById(R.id.app_type_textview);
        sizeText = (TextView)contentView.findViewById(R.id.app_size_textview);
        downloadCountText = (TextView)contentView.findViewById(R.id.download_count_textview);
        installProgress = (CustomProgress) contentView.findViewById(R.id.install_btn);
        
        // The header views must be bound before this point because showAppInfo writes to them; if
        // there is no app, the host finishes without loading.
        if(app == null){
            hostActivity.finish();
        } else {
        	loadDetail();
        	showAppInfo();
        }
        
        // Created last and used without a null check in onResume, so onResume depends on
        // setupContent having run.
        contentObserver = new DetailContentObserver(hostActivity);
        
	}

    /**
     * Compares against the parsed SDK string; an unparsable value gives 0, which makes this false.
     */
    public static boolean isIcsOrLater() {
        return getSdkInt() >= 14;
    }

    public static int getSdkInt() {
        int sdkVersion = 0;
        try {
        	// Build.VERSION.SDK is the API level as a string; if parsing fails, the stack trace is
        	// printed and 0 is returned.
        	sdkVersion = Integer.valueOf(Build.VERSION.SDK); 
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return sdkVersion;
    }
    
    /**
     * Calls a WebSettings setter by name through reflection, for setters that take one boolean. A
     * null settings object does nothing, and any failure to find or call the method is printed and
     * ignored; for example, a name the platform lacks throws NoSuchMethodException, which is
     * caught.
     */
    public void setWebSettingsBoolean(WebSettings websettings, String methodName,
            boolean flag) {
        if (websettings != null) {
            try {
                Method method = WebSettings.class.getMethod(methodName, new Class[] {
                    boolean.class
                });
                if (method != null) {
                    method.invoke(websettings, new Object[] {
                        Boolean.valueOf(flag)
                    });
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
    
    private void showAppInfo(){
        // The icon shows a placeholder while loading, is cached in memory and on disk, and has its
        // corners rounded by 20 pixels.
        ImageLoader.getInstance().displayImage(app.iconUrl, logoView, 
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(20)).showImageOnLoading(R.drawable.main_gallery_item_bg).considerExifParams(true).build(), 
                null);
        nameText.setText(app.title);
        ratingBar.setRating(normalizeRating(app.rating));
        AppUtils.setLevelVisibility(app.tagFlags, firstTagView, giftsTagView, exerciseTagView);
        typeText.setText(app.typeName);
        sizeText.setText(app.size);
        
        // The formatted count is followed by the localized times label.
        downloadCountText.setText(formatDownloadCount(app.downloadCount) + hostActivity.getString(R.string.applist_downloadtimes));
        
        // A new controller is built each time the header is filled; it gets the progress button,
        // the app and refreshHandler, and refresh() is called once right away.
        installController = new InstallButtonController(
                hostActivity, installProgress, app,refreshHandler);
        installController.refresh();
    }
    
    
    private float normalizeRating(float rawRating) {
        // The difference is computed as a double and cast to float before the comparison; ratings
        // not above about 2.9 become 3.0, so 2.5 shows as 3.0 and 4.2 stays 4.2.
        rawRating = (float) (rawRating - 2.9) > 0.0000001f ? rawRating : 3.0f;
        return rawRating;
    }
    
    private String formatDownloadCount(int numberTimes) {
        String downloads = null;
        // Counts up to and including 1500 show "1500+". Counts from 1501 to 9999 are formatted
        // directly. Counts from 10000 to 99,999,999 are shown in ten-thousands, so 35000 becomes
        // "3" plus the unit. Counts of 100,000,000 and above are shown in hundred-millions to one
        // decimal, so 250,000,000 becomes "2.5".
        if (numberTimes >= 1500 && numberTimes != 1500) {
            if (1500 < numberTimes && numberTimes < 10000) {
                downloads = StringUtil.formatCount(String.valueOf(numberTimes));
            } else if (numberTimes < 100000000) {
                // Integer division truncates, so 19999 shows as 1 plus the unit.
                downloads = String.valueOf(numberTimes
                        / 10000)
                        + hostActivity.getString(R.string.downlods_tenthousand);
            } else if (numberTimes >= 100000000) {
                // The pattern keeps at most one decimal and drops a zero fraction, so 200,000,000
                // shows as 2 plus the unit.
                DecimalFormat df = new DecimalFormat("#.#");
                downloads = String.valueOf(df.format(numberTimes / 1E08))
                        + hostActivity.getString(R.string.downloads_hundredmillion);
            }
        } else {
            downloads = "1500+";
        }
        return downloads;
    }

    @Override
	public void onResume() {
	    super.onResume();
	    if(webView!=null){
		    // Undoes onPause; resumeTimers and pauseTimers affect every WebView in the process,
		    // not just this one.
		    webView.resumeTimers();
		    webView.onResume();
	    }
	    // Watches the downloads table and every URI below it; the immediate onChange call
	    // schedules one refresh so the header reflects changes made while the fragment was paused.
	    hostActivity.getContentResolver().registerContentObserver(DownloadsContract.CONTENT_URI,
                true, contentObserver);
	    contentObserver.onChange(true);
	    // register a receiver for package add, remove and change actions
	 	IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
	 	filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
	 	filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
	 	filter.addAction(GameCenterConstants.ACTION_PACKAGE_STATUS_CHANGED);
	 	// Because a data scheme is set, only broadcasts carrying a package: URI match, including
	 	// the custom status action.
	 	filter.addDataScheme("package");
	 	// Registered on every resume and unregistered in onPause, so the two calls stay paired.
	 	hostActivity.registerReceiver(packageReceiver, filter);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    if(webView!=null){
		    webView.pauseTimers();
		    webView.onPause();
	        // Passing true removes the disk cache files as well as memory.
	        webView.clearCache(true);
	    }
	    
	    // These undo what onResume registered; the calls must stay paired because
	    // unregisterReceiver throws for a receiver that is not registered.
	    if (contentObserver != null) {
	        contentObserver.unregisterObserver();
	    }
	    if (packageReceiver != null) {
	        hostActivity.unregisterReceiver(packageReceiver);
	    }
	}
   
    private void requestDetailById(String contentId) {
        NewsDetailRequestCallback callback = new NewsDetailRequestCallback(this);
        com.zendalia.data.DataClient.getInstance(hostActivity).requestDetail(callback, contentId, ContentSource.hj_gamedetial);
    }
    
    private void requestDetailByPackage(String packageName) {
        StrategyDetailRequestCallback callback = new StrategyDetailRequestCallback(this);
        com.zendalia.data.DataClient.getInstance(hostActivity).requestDetail(callback, packageName, ContentSource.hj_gamedetial);
    }
    
    /**
     * Created once per fragment and reused across resume cycles.
     */
    private final BroadcastReceiver packageReceiver = new NewsDetailObserverReceiver(this);
    
    DetailContentObserver contentObserver;
    private long lastRefreshTime = 0L;
    private String cacheKey ="";
    int retryCount = 0;
    /**
     * Message id that onChange posts; the same id is checked so that pending refreshes do not pile
     * up.
     */
    private static final int MSG_REFRESH_APP = 110;
    
    /**
     * Turns download table changes into refresh messages; its Handler is bound to the looper of
     * the thread that creates it, and onChange runs on that thread.
     */
    class DetailContentObserver extends ContentObserver {
        
        private final Context context;
        
        public DetailContentObserver(Context context) {
            super(new Handler());
            this.context = context;
        }
        
        private void unregisterObserver() {
            // Uses the context passed at construction, the same host activity whose resolver
            // registered it.
            context.getContentResolver().unregisterContentObserver(this);
        }
        
        @Override
        public void onChange(boolean selfChange) {
            // Example: five change notices within one second produce one MSG_REFRESH_APP, sent
            // 1000 ms after the first; a notice that comes after that message is handled schedules
            // the next one. The lock makes the check and the send one step.
            if (refreshHandler != null) {
                synchronized (refreshHandler) {
                    if (!refreshHandler.hasMessages(MSG_REFRESH_APP)) {
                        refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_APP, 1000l);
                    }   
                }
            }
        }
    }
}

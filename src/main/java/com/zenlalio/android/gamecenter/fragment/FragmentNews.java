/*
 * Shows three paged article sections for one app (strategy, news and review), each in its own grid
 * with its own list and adapter. onCreate gets the app from saved state or from the launching
 * intent and builds the adapters. setupContent then binds the views before requesting the first
 * page of every section. Each loader asks the shared DataClient for PAGE_SIZE items of page+1 and
 * passes a section-specific callback that holds this fragment. The section lists, hasMore flags,
 * page counters and more/progress views are package-visible, and the callbacks and listeners
 * created here all receive this fragment.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalia.data.content.raw.ContentSource;
import com.zendalia.data.content.raw.info.HjInfoListItem;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.fragment.res.StrategyResAdapter;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.view.CategoryGridView;

import java.util.ArrayList;

public class FragmentNews extends VpiFragment  {

    private static final int MSG_SLOT_1 = 101;
    private static final int MSG_SLOT_2 = 102;
    private static final int MSG_SLOT_3 = 103;
    private static final int MSG_SLOT_4 = 104;
    private static final int MSG_SLOT_5 = 105;
    private static final int MSG_SLOT_6 = 106;
    private static final int MSG_SLOT_7 = 107;
    private static final int MSG_SLOT_8 = 108;
    private static final int MSG_SLOT_9 = 109;
    
    /**
     * Every request is keyed by this app's packageName and title; if either is missing, no section
     * loads.
     */
    private AppInfo app;
    private String pushId;
    
    /**
     * fromInteraction and pushId are set only when starting from an intent, not when restoring
     * from saved state.
     */
    private boolean fromInteraction = false;

    private RelativeLayout searchLayout;
    
    Handler handler;
    
    /**
     * Each of these lists is passed to its adapter in onCreate.
     */
    ArrayList<HjInfoListItem> strategyItems = new ArrayList<HjInfoListItem>();
    
    ArrayList<HjInfoListItem> newsItems = new ArrayList<HjInfoListItem>();
    
    ArrayList<HjInfoListItem> reviewItems = new ArrayList<HjInfoListItem>();
    
    /**
     * These start true, before any page has arrived.
     */
    boolean strategyHasMore = true;
    boolean newsHasMore = true;
    boolean reviewHasMore = true;
    
    CategoryGridView strategyGridView;
    private CategoryGridView newsGridView;
    private CategoryGridView reviewGridView;
    
    StrategyResAdapter strategyAdapter;
    StrategyResAdapter newsAdapter;
    StrategyResAdapter reviewAdapter;
    
    RelativeLayout strategyLayout;
    RelativeLayout strategyMoreLayout;
    ProgressBar strategyProgress;
    RelativeLayout newsMoreLayout;
    ProgressBar newsProgress;
    RelativeLayout reviewMoreLayout;
    ProgressBar reviewProgress;
    TextView strategyMoreText;
    TextView newsMoreText;
    TextView reviewMoreText;
    RelativeLayout newLayout;
    RelativeLayout reviewLayout;
    
    AutoCompleteTextView searchContent;
    
    private  Button searchButton;
    
    /**
     * Number of items requested per page in every section.
     */
    private int PAGE_SIZE = 3; 
    
    /**
     * Number of pages already loaded in each section; initViews resets it to 0, so the first
     * request asks for page 1.
     */
    int strategyPage ;
    int newsPage ;
    int reviewPage ;
    
    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_news, null);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // initViews must run first because it resets the page counters and attaches the adapters
        // before any request goes out.
        initViews();
        loadAllSections();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // A restored bundle takes priority over the intent; if it holds no extra_app, app stays
        // null and no section loads.
        if(savedInstanceState != null){
            
            app = (AppInfo) savedInstanceState.getSerializable("extra_app");
        }else{
            Intent intent = getIntent();
            if(intent != null){
                // An extra of the wrong type prints a stack trace and leaves app null, which leads
                // to the fallback below.
                try {
                    app = (AppInfo) intent.getSerializableExtra("extra_app");
                }catch (Exception e){
                    e.printStackTrace();
                }
                fromInteraction = intent.getBooleanExtra("frominteraction", false);
                pushId = intent.getStringExtra("pushid");
                // The fallback builds a minimal AppInfo from separate extras; _id defaults to 0,
                // and a missing pkgName or title still blocks every request.
                if(app == null){
                    String name = intent.getStringExtra("pkgName");
                    int _id = intent.getIntExtra("_id", 0);
                    String title = intent.getStringExtra("title");
                    app = new AppInfo();
                    app.packageName = name;
                    app.id= _id;
                    app.title= title;
                }
            }
        }
        // The adapters are created here, before any views exist, and initViews attaches them to
        // their grids.
        strategyAdapter = new StrategyResAdapter(hostActivity,strategyItems);
        newsAdapter = new StrategyResAdapter(hostActivity,newsItems);
        reviewAdapter = new StrategyResAdapter(hostActivity,reviewItems);
        
        handler = new NewsListHandler(this);
        
    }
    
    @Override
    public void onResume(){
        super.onResume();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    private void loadAllSections() {
        // Sends three independent requests in strategy, review, news order, each with its own
        // callback.
        loadStrategies(strategyPage, ContentSource.hj_gamecenter);
        loadReviews(reviewPage, ContentSource.hj_gamecenter);
        loadNews(newsPage, ContentSource.hj_gamecenter);
    }
    
    final void loadStrategies(int page,ContentSource type) {
    	// page is the number of pages already loaded, so page 0 requests page 1 and page 2
    	// requests page 3.
    	int nextPage = page + 1;
        NewsFirstListCallback callback = new NewsFirstListCallback(this);
        // With no usable app the request is skipped silently and this callback is never passed to
        // the client.
        if (app != null && app.packageName != null && app.title != null) {
            com.zendalia.data.DataClient.getInstance(hostActivity).requestStrategyList(callback, app.packageName, app.title, PAGE_SIZE, nextPage, type);
        }
    }

    final void loadNews(int page,ContentSource type) {
    	int nextPage = page + 1;
        // Same pattern as loadStrategies, using the news list call and its own callback.
        NewsSecondListCallback callback = new NewsSecondListCallback(this);
        if (app != null && app.packageName != null && app.title != null) {
            com.zendalia.data.DataClient.getInstance(hostActivity).requestNewsList(callback, app.packageName, app.title, PAGE_SIZE, nextPage, type);
        }
    }

    final void loadReviews(int page,ContentSource type) {
    	int nextPage = page + 1;
        // Same pattern again for reviews, with the third callback.
        NewsThirdListCallback callback = new NewsThirdListCallback(this);
        if (app != null && app.packageName != null && app.title != null) {
            com.zendalia.data.DataClient.getInstance(hostActivity).requestReviewList(callback, app.packageName, app.title, PAGE_SIZE, nextPage, type);
        }
    }

    private void initViews() {
    	Log.d("devtester", "gone");
        this.searchLayout = (RelativeLayout)contentView.findViewById(R.id.search_layout);
        // The search row starts hidden, but its field and button are still looked up and wired
        // below.
        this.searchLayout.setVisibility(View.GONE);
        
        strategyPage = 0;
        newsPage = 0;
        reviewPage = 0;
        
        reviewLayout = (RelativeLayout) contentView.findViewById(R.id.review_layout);
        strategyLayout = (RelativeLayout) contentView.findViewById(R.id.strategy_layout);
        newLayout = (RelativeLayout) contentView.findViewById(R.id.new_layout);
        Log.d("devtester", "strategyGridView =");
        strategyGridView = (CategoryGridView) contentView.findViewById(R.id.strategy_gridview);
        // The adapters attached here render whatever their lists hold; the lists are empty until
        // the requests fill them.
        strategyGridView.setAdapter(strategyAdapter);
        newsGridView = (CategoryGridView) contentView.findViewById(R.id.news_gridview);
        newsGridView.setAdapter(newsAdapter);
        reviewGridView = (CategoryGridView) contentView.findViewById(R.id.review_gridview);
        reviewGridView.setAdapter(reviewAdapter);
        
        strategyMoreLayout = (RelativeLayout) contentView.findViewById(R.id.strategy_more_layout);
        strategyProgress = (ProgressBar) contentView.findViewById(R.id.strategy_progress);
        newsMoreLayout= (RelativeLayout) contentView.findViewById(R.id.news_more_layout);
        newsProgress = (ProgressBar) contentView.findViewById(R.id.news_progress);
        reviewMoreLayout = (RelativeLayout) contentView.findViewById(R.id.review_more_layout);
        reviewProgress = (ProgressBar) contentView.findViewById(R.id.review_progress);
        
        strategyMoreText = (TextView) contentView.findViewById(R.id.strategy_more);
        // Each more text gets a retry listener for its own section: the first for strategy, the
        // second for news, the third for review, matching the callback order in the loaders.
        strategyMoreText.setOnClickListener(new NewsFirstRetryClickListener(this));
        newsMoreText= (TextView) contentView.findViewById(R.id.news_more);
        newsMoreText.setOnClickListener(new NewsSecondRetryClickListener(this));
        reviewMoreText = (TextView) contentView.findViewById(R.id.review_more);
        reviewMoreText.setOnClickListener(new NewsThirdRetryClickListener(this));
        
        searchContent = (AutoCompleteTextView) contentView.findViewById(R.id.search_content);
        searchButton= (Button) contentView.findViewById(R.id.search_button);
        // The search button gets a listener that holds this fragment; searchContent is the field
        // beside it.
        searchButton.setOnClickListener(new NewsSearchClickListener(this));
    }
}

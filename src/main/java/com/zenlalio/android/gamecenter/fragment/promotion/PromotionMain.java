/*
 * Fragment that shows a paged list of promotions and opens the detail screen for a chosen item.
 * After setupContent builds the list views, loadCache shows any cached list from a file and then
 * asks OnlineManager for the first page, passing a handler for the reply. handleLoadSuccess and
 * onLoadError take reply messages whose obj is an HttpManager.HttpRequest. The fields loading,
 * firstPage, endReached and nextOffset hold the paging state between requests. MD5 digests of the
 * cache file and of the first reply decide whether a list already shown from cache needs
 * redrawing.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.cache.CacheFileManager;
import com.zenlalio.android.gamecenter.digest.FileMd5;
import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.xml.XmlParser;
import com.zenlalio.appdata.AppDataAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PromotionMain extends VpiFragment {
	private static final String TAG = "PromotionMain";
	
	public static final String EXTRA_APP = "extra_app";
	public static final int TYPE_106 = 106;
	public static final int TYPE_107 = 107;
	/**
	 * Sent as the request kind to fetchPromotions, matched as the only errorCode in
	 * handleLoadSuccess, and written into each parsed app's listType.
	 */
	public static final int TYPE_108 = 108;
	public static final int TYPE_109 = 109;
	public static final int TYPE_110 = 110;
	public static final int PAGE_SIZE_DEFAULT = 15;
    private ListView listView;
    View loadingIndicator;
    private TextView emptyView;
    View retryLayout;
    private Button retryButton;

    PromotionGiftAdapter adapter;
    /**
     * Offset of the next page request: 0 for the first page, then the adapter's current data
     * count.
     */
    private int nextOffset;
    /**
     * Set when a request starts and cleared by either reply handler, so a second request cannot
     * begin while one is running.
     */
    private boolean loading;
    /**
     * Set once a page comes back with fewer than 10 items; it stops further paging but not a
     * first-page request.
     */
    private boolean endReached;

    OnlineManager statisticsManager;
    private Handler handler;
    HttpManager.HttpRequest lastResult = null;

    boolean hasFailed = false;

    /**
     * Defaults to 2, the only type for which openPromotion opens a detail screen.
     */
    int type = 2;
    /**
     * Reset to 0 in loadCache and subtracted from nextOffset when a request is made.
     */
    private int startOffset = 0;
    /**
     * Page size for every page after the first; the first request asks for 30.
     */
    private final int pageSize = 10;
    private boolean firstPage = true;
    private boolean fromDetail = false;
    /**
     * Digest of the cache file taken before the first request; compared with cacheMd5After to skip
     * redrawing an unchanged list.
     */
    private String cacheMd5Before = null;
	private String cacheMd5After = null;
    /**
     * True while a cached list is on screen and no reply has arrived yet; the first successful
     * reply clears it.
     */
    private boolean fromCache = false;
    public static String currentTag = null;
    
    private AbsListView.OnScrollListener scrollListener = new PromotionScrollListener(
            this);
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		statisticsManager = OnlineManager.getInstance(hostActivity);
		handler = new PromotionMainHandler(this);
		// Saved state takes precedence over the intent; with neither, type stays 2.
		if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            fromDetail = savedInstanceState.getBoolean("isfromDetail", false);
        } else {
            if (getIntent() != null) {
                type = getIntent().getIntExtra("type", 2);
                fromDetail = getIntent().getBooleanExtra("isfromDetail", false);
            } else {
                type = 2;
            }
        }
	}
	
	@Override
	protected View createContentView(LayoutInflater inflater) {
		View view = null;
        // With a root and attachToRoot true, inflate returns the new FrameLayout wrapper, not the
        // inflated layout.
        view = inflater.inflate(R.layout.promotion_robmain, new FrameLayout(
                hostActivity), true);
        return view;
	}
	
	@Override
	protected void setupContent(Bundle savedInstanceState) {
		// The views must exist before loadCache, because showList writes into the list and its
		// sibling views.
		initListView();
		loadCache();
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putBoolean("isfromDetail", fromDetail);
    }

    @Override
    protected void initListView() {
        loadingIndicator = contentView
                .findViewById(R.id.asset_list_fullscreen_loading_indicator);
        listView = (ListView) contentView.findViewById(android.R.id.list);
        listView.setScrollbarFadingEnabled(true);
        retryLayout = contentView.findViewById(R.id.retry_layout);
        retryButton = (Button) contentView.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new PromotionRetryListener(this));
        emptyView = (TextView) contentView.findViewById(R.id.list_empty);

        listView.setOnItemClickListener(new PromotionItemClickListener(this));
        listView.setOnScrollListener(scrollListener);
        
    }
	
	protected void openPromotion(int type, PromotionInfo info) {
        switch (type) {
            case 2:
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("appName", info.title);
            AppDataAgent.onEvent(hostActivity, "promotionlook", map1);
            // The "extra_promotion" key matches the key PromotionDetailActivity reads the
            // promotion from.
            Intent intent = new Intent(hostActivity, PromotionDetailActivity.class);
            intent.putExtra("extra_promotion", info);
            intent.putExtra("type", type);
            hostActivity.startActivity(intent);
            break;

        default:
            break;
        }
    }
	
	@Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    protected void loadCache() {
		// The cache is read and the file's digest taken before any request, so the first reply can
		// be compared with what is on screen.
		ArrayList<PromotionInfo> cache = statisticsManager.readCache(hostActivity, "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_fragment_promotion_list");
        cacheMd5Before = FileMd5.md5Hex(new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_fragment_promotion_list"));
        startOffset = 0;
        if (cache != null && cache.size() > 0) {
            fromCache = true;
            showList(cache);
        }
        // A request is always made, even when the cache filled the list, so stale entries can be
        // replaced.
        requestPage();
    }

    final void requestPage() {
        // A first-page request goes out even after endReached is set, but never while another
        // request is running.
        if (!endReached || firstPage) {
            if (loading)
                return;
            else
                loading = true;
            int count = pageSize;
            // Example: once 30 items are loaded, with startOffset 0, the next call asks for offset
            // 30 and count 10.
            if (firstPage) {
                nextOffset = 0;
                count = 30;
            } else
                nextOffset = adapter.getDataCount();
            statisticsManager.fetchPromotions(nextOffset
                    - startOffset, count, "1", TYPE_108, handler);
        }
    }

    private void showList(ArrayList<PromotionInfo> list) {
        // The first page, from cache or from the network, replaces the adapter and clears
        // endReached; later pages are appended with change notices held back until one
        // notifyDataSetChanged at the end.
        if (adapter == null || firstPage) {
            endReached = false;
            adapter = new PromotionGiftAdapter(hostActivity, list);
            listView.setAdapter(adapter);
        } else if (list != null) {
            int size = list.size();
            adapter.setNotifyOnChange(false);
            for (int i = 0; i < size; i++)
                adapter.add(list.get(i));
            adapter.setNotifyOnChange(true);
            adapter.notifyDataSetChanged();
        }

        // Fewer than 10 items marks the end: a page of 7 sets endReached and hides the footer,
        // while a first page of 12 does not.
        if (list == null || list.size() == 0 || list.size() < 10) {
            endReached = true;
            adapter.hideFooter();
        }

        if (listView != null && listView.getAdapter() != null
                && listView.getAdapter().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
        loadingIndicator.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (retryLayout.getVisibility() == View.VISIBLE)
            retryLayout.setVisibility(View.GONE);
    }
    
    protected void onLoadError(Message msg) {
        loading = false;
        // A visible full-screen indicator means nothing is shown yet, so the request is kept in
        // lastResult for retry and the retry layout appears; otherwise a slow-network toast is
        // shown only for request type 1.
        if (loadingIndicator.getVisibility() == View.VISIBLE) {
            lastResult = (HttpManager.HttpRequest) msg.obj;
            loadingIndicator.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
        } else if (((HttpManager.HttpRequest) msg.obj).requestType == 1)
            PackageUtils.showShortToastRes(hostActivity,
                    R.string.low_speed);
    }
    
    @Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    public void onDetach() {
        super.onDetach();
    }

    protected void handleLoadSuccess(Message msg) {
        HttpManager.HttpRequest success = (HttpManager.HttpRequest) msg.obj;
        // Replies with any other errorCode show nothing, but still clear loading and firstPage
        // below.
        switch (success.errorCode) {

        case TYPE_108:
            if (firstPage) {
                // Only the first page is written, to the same path loadCache reads.
                CacheFileManager
                        .getInstance()
                        .writeFileAsync("/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_fragment_promotion_list",
                                (String) success.result);
            }
            ArrayList<PromotionInfo> list = XmlParser.parsePromotions((String) success.result,
                    hostActivity);
            if (firstPage) {
                // The write above is asynchronous, so the MD5 is taken from the reply text.
                cacheMd5After = FileMd5.md5Hex((String) success.result);
            }
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    PromotionInfo info = list.get(i);
                    // Each parsed promotion must carry an app, as its listType is set with no null
                    // check.
                    info.app.listType = TYPE_108;
                }
                if (fromCache) {
                    // Clearing the flag means every reply after this one is shown without the
                    // digest check.
                    fromCache = false;
                    // Skip refreshing when the cached list did not change
                    if (cacheMd5After == null || cacheMd5Before == null
                            || !cacheMd5After.equals(cacheMd5Before)) {
                        showList(list);
                    }
                } else {
                    showList(list);
                }
            }
            break;
        }
        // Both flags are reset after every successful reply, so the next requestPage asks for a
        // follow-on page.
        loading = false;
        firstPage = false;
    }
}

/*
 * Lists news apps (type "1") or strategy apps (type "2") under a looping banner of ads.
 * setupContent builds the list and the banner header, then loadData shows any cached ads and list
 * from files and records an MD5 of each cache file. Fresh requests return through handleResponse,
 * which rewrites the cache, parses the XML and hashes the response text. A result from the first
 * response that matches the cached hash is not redrawn. Paging in requestList depends on the
 * loading, refresh and endReached flags. AutoScrollHandler advances the banner every 4 seconds,
 * stopped in onPause, restarted in onResume and postponed by touches.
 */
package com.zenlalio.android.gamecenter.fragment.res;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.activity.InformationDetailActivity;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.cache.CacheFileManager;
import com.zenlalio.android.gamecenter.digest.FileMd5;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.widget.ScreenPointLayout;
import com.zenlalio.android.gamecenter.widget.SlowSpeedGallery;
import com.zenlalio.android.gamecenter.xml.XmlParser;
import com.zenlalio.appdata.AppDataAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentNewsListApp extends VpiFragment {
	/**
	 * Intent key under which a clicked banner AppInfo is passed to InformationDetailActivity.
	 */
	public static final String EXTRA_APP = "extra_app";

	private ListView listView;
	View loadingView;
	View retryLayout;
	private Button retryButton;
	OnlineManager apiClient;
	NewsAppAdapter listAdapter;
	private String label;
	private Handler handler;
	private final static String TAG = "FragmentNewsListApp";

	/**
	 * Set only when the retry screen replaces the spinner in handleRequestError.
	 */
	HttpManager.HttpRequest lastResponse = null;

	private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

	/**
	 * Absolute index of the first item in the next list request.
	 */
	private int offset;

	public final static int PAGE_SIZE_ALT = 15;

	boolean bannerLoaded = false;

	/**
	 * "1" or "2" picks the cache file, statType tags and analytics event names; other values skip
	 * those branches.
	 */
	String type = "1";

	/**
	 * Subtracted from offset in each request; while it is 0, as loadData sets it, the requested
	 * offset equals offset.
	 */
	private int loadedOffset = 0;

	/**
	 * Codes passed with each request; handleResponse compares the returned request's errorCode
	 * with them.
	 */
	public final static int MSG_LIST_LOADED = 101;

	public final static int MSG_LIST_REFRESH = 102;

	public final static int MSG_AD_LOADED = 108;

	public final static int MSG_AD_REFRESH = 109;

	public static String sCacheKey = null;

	/**
	 * A refresh asks for 3 pages (30 items) and later requests ask for 10; any response shorter
	 * than 10 ends paging.
	 */
	private final int pageSize = 10;

	/**
	 * True until the first list response is handled; while set, requests restart at 0, the
	 * response is cached and the adapter is replaced.
	 */
	private boolean refresh = true;

	private boolean fromDetail = false;

	private View bannerView;

	private RelativeLayout bannerLayout;

	private SlowSpeedGallery bannerGallery;

	private ScreenPointLayout screenPoints;

	private AutoScrollHandler autoScrollHandler;

	private BannerAdapter bannerAdapter;

	// 每隔4秒滚动一次
	private final int BANNER_INTERVAL_MS = 4000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = OnlineManager.getInstance(this.hostActivity);
		handler = new FragmentNewsListHandler(this);

		// Saved state takes precedence over the intent; with neither, type defaults to "1".
		if (savedInstanceState != null) {
			type = savedInstanceState.getString("type");
			label = savedInstanceState.getString("label");
			fromDetail = savedInstanceState.getBoolean("isfromDetail", false);
		} else {
			if (getIntent() != null) {
				type = getIntent().getStringExtra("type");
				label = getIntent().getStringExtra("label");
				fromDetail = getIntent()
						.getBooleanExtra("isfromDetail", false);
			} else {
				type = "1";
			}
		}

	}

	@Override
	protected View createContentView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.newsapp_activity,
				new FrameLayout(hostActivity), true);
		return view;
	}

	@Override
	protected void setupContent(Bundle savedInstanceState) {

		// Must run first so the banner header is added before loadData sets the adapter, which
		// older ListViews require.
		initListView();

		loadData();

		// loadData already called requestList and set loading, so this second call returns at the
		// loading check.
		requestList();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("type", type);
		outState.putString("label", label);
		outState.putBoolean("isfromDetail", fromDetail);
	}

	@Override
	protected void initListView() {
		loadingView = contentView
				.findViewById(R.id.asset_list_fullscreen_loading_indicator);
		listView = (ListView) contentView.findViewById(android.R.id.list);

		listView.setScrollbarFadingEnabled(true);

		retryLayout = contentView.findViewById(R.id.retry_layout);
		retryButton = (Button) contentView.findViewById(R.id.retry_button);
		retryButton.setOnClickListener(new RetryClickListener(this));
		listView.setOnItemClickListener(new NewsItemClickListener(this));
		listView.setOnScrollListener(scrollListener);

		// Inflated with no parent, since the ListView becomes its parent through addHeaderView.
		bannerView = LayoutInflater.from(hostActivity).inflate(
				R.layout.banner, null);

		bannerGallery = (SlowSpeedGallery) bannerView
				.findViewById(R.id.banner);
		bannerLayout = (RelativeLayout) bannerView
				.findViewById(R.id.bannerLayout);
		screenPoints = (ScreenPointLayout) bannerView
				.findViewById(R.id.screenPoint);
		bannerGallery.setFadingEdgeLength(0);
		// The listener only restarts the auto-scroll delay and returns false, so the gallery still
		// receives the touch.
		bannerGallery.setOnTouchListener(new BannerTouchListener());
		listView.addHeaderView(bannerView);

	}

	/** 加载缓存的广告列表 */
	private void loadAds() {
		// Cached ads are shown right away and the cache file's MD5 is kept, so a later fresh
		// response with the same content does not rebuild the banner. Five ads from index 0 are
		// then requested again.
		ArrayList<AppInfo> adList = apiClient.loadCachedAdList(
				getActivity(), "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_news_ad_" + type);
		cachedAdSnapshot = FileMd5.md5Hex(new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_news_ad_" + type));
		if (adList != null && adList.size() > 0) {
			bannerFromCache = true;
			showBanner(adList);
		}
		apiClient
				.requestNewsAdList(0, 5, type, MSG_AD_LOADED, handler);
	}

	/** 显示焦点图广告 */
	private void showBanner(ArrayList<AppInfo> adList) {
		if (adList != null && adList.size() > 0) {
			// 加载广告页面
			bannerAdapter = new BannerAdapter(hostActivity,
					adList);
			bannerGallery.setAdapter(bannerAdapter);
			bannerGallery.setOnItemClickListener(new AdItemClickListener(
					adList));
			bannerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Gallery positions run far beyond the list, so the modulo maps them back:
					// position 7 with 3 ads selects ad 1.
					screenPoints.setName(adList.get(position % adList.size()).name);
					screenPoints.setSelectedPoint(position % adList.size());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			// Starts at a large, time-based position inside the endless count so the user can
			// scroll either way; for example, a value of 4567 with 3 ads starts on ad 1 (4567 %
			// 3).
			bannerGallery.setSelection((int) (System.currentTimeMillis() % 10000));
			bannerLayout.setVisibility(View.VISIBLE);

			autoScrollHandler = new AutoScrollHandler();
			autoScrollHandler.sendEmptyMessageDelayed(0,
					BANNER_INTERVAL_MS);

			screenPoints.setPointCount(adList.size());

		} else {
			bannerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// autoScrollHandler stays null until a banner is shown; removing message 0 stops the
		// advance while paused.
		if (autoScrollHandler != null) {
			autoScrollHandler.removeMessages(0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Restarts the 4-second cycle after onPause removed the pending message.
		if (autoScrollHandler != null) {
			autoScrollHandler.sendEmptyMessageDelayed(
					0, BANNER_INTERVAL_MS);
		}

	}

	/**
	 * Shows cached ads and the cached list for the current type before requesting fresh data.
	 * listFromCache tells handleResponse that the visible list came from the cache. A type other
	 * than "1" or "2" leaves dataList null, so nothing is shown from the cache.
	 */
	protected void loadData() {
		loadAds();
		ArrayList<AppInfo> dataList = null;
		if (this.type.equals("1")) {
			dataList = apiClient
					.loadCachedAppList(getActivity(), "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_news_app_list");
			cachedListSnapshot = FileMd5.md5Hex(new File(
					"/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_news_app_list"));
		} else if (this.type.equals("2")) {
			dataList = apiClient
					.loadCachedAppList(getActivity(),
							"/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_strategy_app_list");
			cachedListSnapshot = FileMd5.md5Hex(new File(
					"/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_strategy_app_list"));
		}

		loadedOffset = 0;
		if (dataList != null && dataList.size() > 0) {
			listFromCache = true;
			showList(dataList);
		}

		requestList();
	}

	boolean endReached;
	private boolean loading;

	/**
	 * Returns early while a request is in flight or when paging ended outside a refresh. Example:
	 * a refresh requests offset 0 with size 30; with 30 items loaded, the next call requests
	 * offset 30 with size 10.
	 */
	final void requestList() {
		// 如果当前已经到了末尾，而且不是刷新，则直接返回
		if (endReached && !refresh) {
			return;
		}
		// 正在加载时，直接返回
		if (loading) {
			return;
		}
		loading = true;
		final int loadSize;
		if (refresh) {
			offset = 0;
			loadSize = pageSize * 3;
		} else {
			// Relies on listAdapter having been created by an earlier showList.
			offset = listAdapter.getDataSize();
			loadSize = pageSize;
		}
		apiClient.requestNewsAppList(offset - loadedOffset, loadSize, type,
				MSG_LIST_LOADED, handler);
	}

	/**
	 * 显示列表
	 */
	private void showList(ArrayList<AppInfo> dataList) {
		// The adapter is replaced on refresh or on first show. Otherwise items are appended with
		// change notification suspended, so the list redraws once instead of once per item.
		if (listAdapter == null || refresh) {
			listAdapter = new NewsAppAdapter(hostActivity, dataList);
			listView.setAdapter(listAdapter);
			listView.setBackgroundColor(Color.parseColor("#e0e0e0"));
		} else {
			if (dataList != null) {
				int retCount = dataList.size();
				listAdapter.setNotifyOnChange(false);
				for (int i = 0; i < retCount; ++i) {
					listAdapter.add(dataList.get(i));
				}
				listAdapter.setNotifyOnChange(true);
				listAdapter.notifyDataSetChanged();
			}
		}

		// A short response marks the end; for example, 7 items (< 10) disable the footer, while a
		// 25-item refresh response does not.
		if (dataList == null || dataList.size() == 0
				|| dataList.size() < pageSize) {
			endReached = true;
			listAdapter.disableFooter();
		}

		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		if (retryLayout.getVisibility() == View.VISIBLE) {
			retryLayout.setVisibility(View.GONE);
		}
	}

	protected void handleRequestError(Message msg) {
		// Clearing loading lets the next scroll or retry send a new request.
		loading = false;
		// If the spinner is still visible, nothing has been shown yet, so the retry screen
		// appears; otherwise a failure other than "no network" only produces a short toast.
		if (loadingView.getVisibility() == View.VISIBLE) {
			lastResponse = (HttpManager.HttpRequest) msg.obj;
			loadingView.setVisibility(View.GONE);
			retryLayout.setVisibility(View.VISIBLE);
		} else {
			if (((HttpManager.HttpRequest) msg.obj).errorCode != HttpManager.HTTP_NOT_FOUND) {
				PackageUtils.showShortToastRes(hostActivity,
						R.string.low_speed);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Each pair holds an MD5 hex of the cache file and of the fresh response text; equal values
	 * mean the content is unchanged.
	 */
	private String cachedListSnapshot = null;
	private String freshListSnapshot = null;
	private boolean listFromCache = false;
	private String cachedAdSnapshot = null;
	private String freshAdSnapshot = null;
	private boolean bannerFromCache = false;


	protected void handleResponse(Message msg) {
		HttpManager.HttpRequest httpRequest = (HttpManager.HttpRequest) msg.obj;
		switch (httpRequest.errorCode) {
		case MSG_LIST_LOADED: {
			// 缓存数据
			if (refresh) {
				if (type.equals("1")) {
					CacheFileManager.getInstance().writeFileAsync(
							"/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_news_app_list",
							(String) httpRequest.result);
				} else if (type.equals("2")) {
					CacheFileManager.getInstance().writeFileAsync(
							"/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_strategy_app_list",
							(String) httpRequest.result);
				}
			}
			// Parsed from the raw response text.
			ArrayList<AppInfo> dataList = XmlParser.parseNewsApps(
					(String) httpRequest.result, hostActivity);
			if (refresh) {
				if (type.equals("1")) {
					// The response text is hashed directly, since the asynchronous write may not
					// have finished yet.
					freshListSnapshot = FileMd5.md5Hex((String) httpRequest.result);
				} else if (type.equals("2")) {
					freshListSnapshot = FileMd5.md5Hex((String) httpRequest.result);
				}
			}
			// A null parse result skips display, but the flags below are still cleared.
			if (dataList != null) {
				for (AppInfo ai : dataList) {
					if (type.equals("1")) {
						ai.statType = 114;
					} else if (type.equals("2")) {
						ai.statType = 115;
					}
				}
				if (listFromCache) {
					// Cleared on the first response, so later pages are always appended. The
					// cached list stays when both hashes exist and match; otherwise the fresh list
					// replaces it.
					listFromCache = false;
					if (freshListSnapshot != null
							&& cachedListSnapshot != null) {
						if (!freshListSnapshot.equals(cachedListSnapshot)) {
							showList(dataList);
						}
					} else {
						showList(dataList);
					}
				} else {
					showList(dataList);
				}
			}
			// Both flags are cleared for every list response, even an unparsable one, so later
			// calls page from the adapter size.
			loading = false;
			refresh = false;
			break;
		}
		case MSG_AD_LOADED: {
			// Ad responses are always cached and hashed; the banner is rebuilt unless a cached
			// banner is showing with an identical hash.
			CacheFileManager.getInstance().writeFileAsync(
					"/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_news_ad_" + type,
					(String) httpRequest.result);
			ArrayList<AppInfo> adList = XmlParser.parseNewsAdList(
					(String) httpRequest.result, hostActivity);
			freshAdSnapshot = FileMd5.md5Hex((String) httpRequest.result);
			if (adList != null) {
				for (AppInfo ai : adList) {
					if (type.equals("1")) {
						ai.statType = 116;
					} else if (type.equals("2")) {
						ai.statType = 117;
					}
				}
				if (bannerFromCache) {
					if (freshAdSnapshot != null && cachedAdSnapshot != null) {
						if (!freshAdSnapshot.equals(cachedAdSnapshot)) {
							showBanner(adList);
						}
					} else {
						showBanner(adList);
					}
				} else {
					showBanner(adList);
				}

			}
			break;
		}
		}
	}

	/**
	 * Banner广告页面适配器
	 */
	public class BannerAdapter extends ArrayAdapter {

		private Context context;

		private ArrayList<AppInfo> items;

		public BannerAdapter(Context context,
				ArrayList<AppInfo> items) {
			super(context, 0, items);
			this.context = context;
			this.items = items;
		}

		@Override
		public Object getItem(int position) {
			return getAdItem(position);
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		public AppInfo getAdItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Example: position 5 with 2 ads shows ad 1.
			AppInfo item = getAdItem(position % items.size());
			// The dot indicator is updated by the selection callback set in showBanner, not here.
			ImageView view = (ImageView) convertView;
			// Recycled views are reused as ImageViews, since this adapter only creates ImageViews.
			if (view == null) {
				view = new ImageView(context);
			}
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Uses a rounded-corner displayer (radius 10), a placeholder while loading, and both
			// memory and disk caching.
			ImageLoader.getInstance().displayImage(
					item.imageUrl,
					view,
					new DisplayImageOptions.Builder().cacheInMemory(true)
							.cacheOnDisc(true)
							.displayer(new RoundedBitmapDisplayer(10))
							.showImageOnLoading(R.drawable.default_banner)
							.considerExifParams(true).build(), null);
			return view;
		}
	}

	/**
	 * Each message advances the banner by one with animation and schedules the next.
	 * removeMessages first keeps only one pending advance.
	 */
	private class AutoScrollHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			bannerGallery.setSelection(
					bannerGallery.getSelectedItemPosition() + 1, true);

			// 设置延时处理
			autoScrollHandler.removeMessages(0);
			autoScrollHandler.sendEmptyMessageDelayed(
					0, BANNER_INTERVAL_MS);
		}
	}

	/** 触摸监听器 */
	private class BannerTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				autoScrollHandler.removeMessages(0);
				autoScrollHandler.sendEmptyMessageDelayed(
						0, BANNER_INTERVAL_MS);
				break;
			}
			return false;
		}
	}

	/** 广告列表点击事件 */
	private class AdItemClickListener implements AdapterView.OnItemClickListener {

		private ArrayList<AppInfo> items;

		public AdItemClickListener(ArrayList<AppInfo> items) {
			this.items = items;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent,
				View view, int position, long id) {
			AppInfo ai = bannerAdapter.getAdItem(position
					% items.size());

			if (null != ai) {
				Map<String, String> eventValues = new HashMap<String, String>();
				eventValues.put("appName", ai.name);
				if (type.equals("1")) {
					AppDataAgent.onEvent(hostActivity,
							"newadlook", eventValues);
				} else if (type.equals("2")) {
					AppDataAgent.onEvent(hostActivity,
							"strategyadlook",
							eventValues);
				}
				Intent intent = new Intent(hostActivity,
						InformationDetailActivity.class);
				intent.putExtra(EXTRA_APP, ai);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		}
	}
}

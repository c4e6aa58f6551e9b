/*
 * Shows a paged list of apps for a special category, fetching ten at a time through OnlineManager
 * and appending each page to a SpecialAppAdapter whose extra last row is a loading footer.
 * loadNextPage sends a request only while none is in flight and the end has not been reached.
 * dispatchResult parses the reply, showAppList filters and appends it, and the loading flag is
 * cleared there or in handleMessage, which handles failures by showing a retry layout or hiding
 * the footer. List parameters come from intent extras on first launch and from the saved bundle
 * after recreation. Tapping an app opens VpiDetailApp with that app's fields.
 */
package com.zenlalio.android.gamecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.fragment.VpiDetailApp;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.util.StatusBarTint;
import com.zenlalio.android.gamecenter.util.StringUtil;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

public final class ActivitySpecialListApp extends BaseActivity implements AdapterView.OnItemClickListener {

	static class ViewHolder {
		public ImageView icon;
		public TextView downloadCount;
		public TextView date;
		public TextView intro;
	}

	/**
	 * Backs the list with apps plus, while footerVisible is true, one trailing footer row; the
	 * position equal to apps.size() is that footer and maps to a null item and id 0.
	 */
	class SpecialAppAdapter extends ArrayAdapter {

		private boolean footerVisible;
		private ArrayList<AppInfo> apps;
		private LayoutInflater inflater;

		@Override
		public Object getItem(int position) {
			return getAppAt(position);
		}

		/**
		 * apps keeps the list given here, and getCount, getAppAt and getAppCount all read it.
		 */
		public SpecialAppAdapter(Context context, ArrayList<AppInfo> objects) {
			super(context, 0, objects);
			this.footerVisible = true;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			instance = context;
			this.apps = objects;
		}

		public void showFooter() {
			this.footerVisible = true;
			this.notifyDataSetChanged();
		}

		public void hideFooter() {
			this.footerVisible = false;
			this.notifyDataSetChanged();
		}

		public AppInfo getAppAt(int pos) {
			if (footerVisible && pos == apps.size()) {
				return null;
			}
			return apps.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			if (footerVisible && pos == apps.size()) {
				return 0;
			}
			AppInfo apkPkg = getAppAt(pos);
			return apkPkg.id;
		}

		@Override
		public int getCount() {
			if (apps == null) {
				return 0;
			}
			int count = apps.size();
			int extra = (footerVisible ? 1 : 0);
			count += extra;
			return count;
		}

		/**
		 * Counts apps only, without the footer; showAppList stores it in loadedCount, which sets
		 * the offset of the next page.
		 */
		public int getAppCount() {
			return (apps == null ? 0 : apps.size());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView;
			if (footerVisible && position == apps.size()) {
				// The footer is inflated fresh each time with a null tag, so the instanceof check
				// below never reuses it as an app row.
				itemView = inflater.inflate(R.layout.special_list_footer, null);
				itemView.setTag(null);
			} else {
				AppInfo appPackage = getAppAt(position);
				ViewHolder holder;
				// A recycled view is reused only if it carries a ViewHolder; otherwise a new row
				// is inflated and its child views are cached in a holder.
				if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
					itemView = inflater.inflate(R.layout.special_app_list_item, parent, false);
					holder = new ViewHolder();
					holder.icon = (ImageView) itemView.findViewById(R.id.special_item_image);
					holder.downloadCount = (TextView) itemView.findViewById(R.id.special_download_number);
					holder.date = (TextView) itemView.findViewById(R.id.special_item_date);
					holder.intro = (TextView) itemView.findViewById(R.id.special_item_intro);
					itemView.setTag(holder);
				} else {
					itemView = convertView;
					holder = (ViewHolder) convertView.getTag();
				}
				// Icons load with memory and disk caching and 20-pixel rounded corners, showing a
				// placeholder drawable while loading.
				DisplayImageOptions pic = (new DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisc(true)
						.displayer(new RoundedBitmapDisplayer(20)).showImageOnLoading(R.drawable.main_gallery_item_bg)
						.considerExifParams(true).build();
				ImageLoader.getInstance().displayImage(appPackage.iconUrl, holder.icon, pic, null);
				holder.downloadCount.setText(formatDownloadCount(appPackage.downloadCount));
				holder.date.setText(appPackage.publishTime);
				holder.intro.setText(appPackage.adIntro);
			}
			return itemView;
		}

		/**
		 * Counts up to 1500, including zero and negatives, show as 1500+; 1501 to 9999 go through
		 * StringUtil.formatCount; from 10000 to below 100000000 the count is divided by 10000 with
		 * the remainder dropped, so 123456 gives 12 plus the ten-thousand suffix; from 100000000
		 * up it is divided by 1E8 with at most one decimal, so 150000000 gives 1.5 plus the
		 * hundred-million suffix.
		 */
		private String formatDownloadCount(int downloadCount) {
			String text = null;
			if (downloadCount >= 1500 && downloadCount != 1500) {
				if (1500 < downloadCount && downloadCount < 10000) {
					text = StringUtil.formatCount(String.valueOf(downloadCount));
				} else if (downloadCount < 100000000) {
					int ten_thousand = downloadCount / 10000;
					text = ten_thousand + getString(R.string.downlods_tenthousand);
				} else if (downloadCount >= 100000000) {
					DecimalFormat df = new DecimalFormat("#.#");
					double hundred_million = downloadCount / 1E8;
					text = df.format(hundred_million) + getString(R.string.downloads_hundredmillion);
				}
			} else {
				text = "1500+";
			}
			return text;
		}
	}

	/**
	 * Request code passed with each page request and compared with the response's errorCode in
	 * dispatchResult.
	 */
	public static final int REQUEST_SPECIAL_LIST = 601;
	public int categoryId; // 专题分类ID
	public String rankingType; // 排行榜分类类型
	public String period;

	/**
	 * True from the moment a request is sent until dispatchResult or handleMessage runs; it blocks
	 * overlapping page requests.
	 */
	private boolean loading; // 联网请求中..
	private boolean showHeader; // 是否显示header
	private String listType; // 列表类型
	private int listOrder; // 排序方式
	private String packageName; // 包名
	private int position; // 列表位置
	/**
	 * Number of apps in the adapter after the last page; minus initialOffset it becomes the start
	 * offset of the next request.
	 */
	private int loadedCount;
	private Handler dataHandler;
	private Handler retryHandler;
	private final int pageSize = 10;
	private int initialOffset = 0;
	SpecialAppAdapter adapter;
	View loadingView;
	View retryLayout;
	/**
	 * Set once a page comes back empty, null or shorter than pageSize; after that loadNextPage
	 * sends nothing.
	 */
	boolean endReached;
	private ListView listView;
	private Button retryButton;
	private View headerView;
	private View emptyView;
	com.zenlalio.android.gamecenter.online.OnlineManager requestManager;
	HttpManager.HttpRequest lastFailedResponse = null;
	private AbsListView.OnScrollListener scrollListener;

	/**
	 * The scroll listener is built here with this activity and attached to the list in initViews.
	 */
	public ActivitySpecialListApp() {
		scrollListener = new SpecialListScrollListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestManager = com.zenlalio.android.gamecenter.online.OnlineManager.getInstance(this);
		dataHandler = new SpecialListHandler(this);
		retryHandler = new SpecialListLoadHandler(this);
		// After recreation the values come from the keys written in onSaveInstanceState; on first
		// launch they come from intent extras, with categoryId defaulting to -1, listOrder to 900
		// and position to 0.
		if (savedInstanceState != null) {
			showHeader = savedInstanceState.getBoolean("header");
			listType = savedInstanceState.getString("type");
			categoryId = savedInstanceState.getInt("_id");
			rankingType = savedInstanceState.getString("ranking_type");
			listOrder = savedInstanceState.getInt("list_order");
			period = savedInstanceState.getString("period");
			packageName = savedInstanceState.getString("package_name");
			position = savedInstanceState.getInt("position");
		} else {
			final Intent intent = getIntent();
			position = intent.getIntExtra("position", 0);
			showHeader = intent.getBooleanExtra("header", false);
			listType = intent.getStringExtra("type");
			categoryId = intent.getIntExtra("_id", -1);
			rankingType = intent.getStringExtra("ranking_type");
			listOrder = intent.getIntExtra("list_order", 900);
			period = intent.getStringExtra("period");
			packageName = intent.getStringExtra("package_name");
		}
		setContentView(R.layout.special_apps_list);

		// initViews runs before the first request so listView, loadingView and retryLayout exist
		// when a response or failure is handled.
		initViews();
		loadFirstPage();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		StatusBarTint tintManager = new StatusBarTint(this);
		tintManager.setEnabled(true);
		tintManager.setTintColor(Color.parseColor("#2e3a43"));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("header", showHeader);
		outState.putString("type", listType);
		outState.putInt("_id", categoryId);
		outState.putString("ranking_type", rankingType);
		outState.putInt("list_order", listOrder);
		outState.putString("period", period);
		outState.putString("package_name", packageName);
		outState.putInt("position", position);
	}

	@Override
	public void onResume() {
		com.umeng.analytics.MobclickAgent.onResume(this);
		super.onResume();
		// Forces the visible rows to rebind whenever the screen comes back to the front.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}

	protected void initViews() {
		loadingView = findViewById(R.id.asset_list_fullscreen_loading_indicator);
		listView = (ListView) findViewById(android.R.id.list);
		// setScrollbarFadingEnabled is called through reflection only when DeviceInfo reports a
		// version above 4; any failure is printed and the list works without it.
		if (com.zenlalio.android.gamecenter.util.DeviceInfo.getSdkVersionInt() > 4) {
			try {
				java.lang.reflect.Method setScrollbarFadingEnabledMethod = listView.getClass().getMethod("setScrollbarFadingEnabled", new Class[] { Boolean.TYPE });
				setScrollbarFadingEnabledMethod.invoke(listView, new Object[] { Boolean.TRUE });
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		retryLayout = findViewById(R.id.retry_layout);
		retryButton = (Button) findViewById(R.id.retry_button);
		retryButton.setOnClickListener(new SpecialListRetryClickListener(this));
		emptyView = (View) findViewById(R.id.list_empty);
		// The header is added only for category 12 with showHeader set; it is registered with null
		// data and is not selectable.
		if (showHeader && categoryId == 12) {
			headerView = LayoutInflater.from(this).inflate(R.layout.relative_app_header, null);
			headerView.setEnabled(false);
			listView.addHeaderView(headerView, null, false);
		}
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(scrollListener);
	}

	protected void loadFirstPage() {
		loadNextPage();
	}

	final void loadNextPage() {
		if (endReached || loading) {
			return;
		}
		loading = true;
		// Only the app.list.special.category type sends a request; for other types nothing is sent
		// and loading stays true.
		if (listType.equals("app.list.special.category")) {
			// With no apps filtered out, two full pages leave loadedCount at 20, so the third
			// request starts at offset 20 for 10 more.
			requestManager.requestSpecialCategory(loadedCount - initialOffset, pageSize, categoryId, REQUEST_SPECIAL_LIST, dataHandler);
		}
	}

	@Override
	protected void dispatchResult(Message msg) {
		HttpManager.HttpRequest response = (HttpManager.HttpRequest) msg.obj;
		String requestUrl = null;
		// Only responses whose errorCode equals REQUEST_SPECIAL_LIST are handled; other codes are
		// ignored and loading is left as it is.
		switch (response.errorCode) {
		case REQUEST_SPECIAL_LIST:
			requestUrl = (String) response.result;
			// The String result is parsed by XmlParser.parseAdApps into the page of apps.
			showAppList(XmlParser.parseAdApps(requestUrl, this));
			loading = false;
			break;
		default:
			break;
		}
	}

	private void showAppList(ArrayList<AppInfo> appList) {
		// list_length is taken before filtering, so a full page of 10 keeps endReached false even
		// if some apps are removed.
		int list_length = 0;
		if (appList != null && appList.size() > 0) {
			list_length = appList.size();
			Iterator<AppInfo> iter = appList.iterator();
			while (iter.hasNext()) {
				AppInfo app = iter.next();
				// Keeps apps whose package name is non-null and does not contain com.zenlalio; the
				// others are removed from the page.
				if (app.packageName != null && !app.packageName.contains("com.zenlalio")) {
					continue;
				}
				iter.remove();
			}
		}
		// The first page creates the adapter, and a null page gives an empty one; later pages are
		// appended with change notifications paused so the list refreshes only once.
		if (adapter == null) {
			adapter = new SpecialAppAdapter(this, appList);
			listView.setAdapter(adapter);
		} else if (appList != null) {
			int no = appList.size();
			adapter.setNotifyOnChange(false);
			for (int i = 0; i < no; ++i) {
				adapter.add(appList.get(i));
			}
			adapter.setNotifyOnChange(true);
			adapter.notifyDataSetChanged();
		}
		loadedCount = adapter.getAppCount();
		if (appList == null || appList.size() == 0 || list_length < pageSize) {
			endReached = true;
			adapter.hideFooter();
		}
		// Because getCount includes the visible footer, the empty view can appear only after the
		// footer has been hidden with no apps loaded.
		if (listView.getAdapter().isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		}
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		if (retryLayout.getVisibility() == View.VISIBLE) {
			retryLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// Every failure clears loading so a later scroll or retry can request again.
		loading = false;
		// A visible full-screen indicator means the first page failed: the request is kept in
		// lastFailedResponse and the retry layout replaces the indicator. For a later page with
		// requestType 1, a toast is shown, the footer hidden and retryHandler messaged after 1000
		// ms.
		if (loadingView.getVisibility() == View.VISIBLE) {
			lastFailedResponse = (HttpManager.HttpRequest) msg.obj;
			loadingView.setVisibility(View.GONE);
			retryLayout.setVisibility(View.VISIBLE);
		} else if (((HttpManager.HttpRequest) msg.obj).requestType == 1) {
			PackageUtils.showShortToastRes(ActivitySpecialListApp.this, R.string.low_speed);
			if (adapter != null) {
				adapter.hideFooter();
				retryHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
		// getItemAtPosition allows for the header row; both the header and the footer give null
		// and are ignored.
		AppInfo appPackage = (AppInfo) adapterView.getItemAtPosition(position);
		if (appPackage != null) {
			Intent intent = new Intent();
			intent.setClassName(this, VpiDetailApp.class.getName());
			intent.putExtra("_id", appPackage.id);
			intent.putExtra("title", appPackage.title);
			intent.putExtra("installed", appPackage.installed);
			intent.putExtra("pkgName", appPackage.packageName);
			intent.putExtra("size", appPackage.size);
			intent.putExtra("versionCode", appPackage.versionCode);
			intent.putExtra("extra_app", appPackage);
			startActivity(intent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bUsed = false;
		// Back opens ActivityMain and finishes this screen, and the method then returns false;
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Intent mainIntent = new Intent(this, ActivityMain.class);
			startActivity(mainIntent);
			finish();
		}else 
			bUsed = super.onKeyDown(keyCode, event);

		return bUsed;
	}
}

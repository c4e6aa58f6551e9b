/*
 * Runs a paged keyword search and shows the results. requestNextPage asks OnlineManager for up to
 * PAGE_SIZE apps starting at offset, guarded by the loading and noMoreData flags. The reply
 * reaches handleMessage as an HttpRequest, whose XML text is parsed into AppInfo objects;
 * addResults tags each with a fromType and appends them to an AppListAdapter, and a short page
 * ends paging. Failures either swap the spinner for a retry layout or show a toast and post a
 * delayed message to retryHandler. While resumed, a ContentObserver on the downloads URI queues
 * one delayed message at a time to observerHandler. Item clicks log analytics and open one of two
 * detail screens depending on the app's source.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.activity.ActivityAppDetail;
import com.zenlalio.android.gamecenter.adapter.AppListAdapter;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.DeviceInfo;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.util.StringUtil;
import com.zenlalio.android.gamecenter.xml.XmlParser;
import com.zenlalio.appdata.AppDataAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏搜索结果Fragment
 */
public final class FragmentListAppForSearch extends VpiFragment implements AdapterView.OnItemClickListener {

    /** 跳转DetailApp时把AppInfo信息包装在Extras中,访问需要用到的键值 */
    public static final String EXTRA_APP_KEY = "extra_app";

    /** 每次请求的Item数量 */
    private final int PAGE_SIZE = 10;
    /** 消息码 */
    public static final int SEARCH_RESULT_WHAT = 100;

    /** View holding a real-time spinner until loading is completed. */
    View loadingIndicator;

    /** Displays results of a search operation */
    ListView listView3;

    /** 结果为空时显示的界面 */
    View emptyView;

    /**
     * When present, this view indicates to the user that something went wrong
     * with the request.
     */
    View retryLayout;

    /** 获取新的请求 */
    private Button retryButton;

    /** Used for communicating with online service */
    OnlineManager onlineService;

    /** Handler for incoming search results */
    private Handler resultHandler;

    /** Handler for the delayed message sent after a slow page load */
    private Handler retryHandler;

    /** Adapter for Search results */
    AppListAdapter adapter;

    /** True while a page request is in progress */
    private boolean loading;

    /** Indicates but true if no more data is available */
    boolean noMoreData;

    /**
     * Index of the first item requested: 0 for the first page, otherwise the count already in the
     * adapter. For example, after two full pages of 10 the next request uses offset 20.
     */
    private int offset;

    /**
     * Holds the failed request when the initial load fails and the retry layout is shown.
     */
    HttpManager.HttpRequest pendingResponse = null;

    /**
     * An empty value means no search is started; it comes from saved state or from the intent's
     * "keyword" extra.
     */
    String keyword = "";
    /**
     * Saved and restored along with keyword; the search call in this class does not pass
     * searchType or source.
     */
    int searchType = 3;
    int source = 2;
    boolean reloadPending = false;
    /**
     * Stays true until the first successful reply, so requestNextPage uses offset 0 until the
     * adapter exists.
     */
    boolean firstPage = true;

    ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onlineService = OnlineManager.getInstance(hostActivity);
        resultHandler = new SearchListMessageHandler(this);
        retryHandler = new SearchRefreshHandler(this);
        if (savedInstanceState != null) {
            // After recreation the values come back from the bundle under the keys written by
            // onSaveInstanceState.
            keyword = savedInstanceState.getString("keyword");
            searchType = savedInstanceState.getInt("searchType");
            source = savedInstanceState.getInt("source");
        } else {
            keyword = this.getIntent().getStringExtra("keyword");
        }
        // 统计搜索词
        Map<String, String> appHashMap = new HashMap<String, String>();
        // The keyword is logged on every onCreate, including recreations, before any search runs.
        appHashMap.put("keyword", keyword);
        AppDataAgent.onEvent(hostActivity, "searchNO", appHashMap);

        // Created here so that onResume can register it; observerHandler already exists from field
        // initialization.
        observer = new SearchObserver(hostActivity);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.common_apps_list, new FrameLayout(hostActivity), true);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // Binds the views first, because both branches below use loadingIndicator and listView3.
        initListView();
        // With no keyword, nothing is requested and both the spinner and the list stay hidden.
        if (TextUtils.isEmpty(keyword)) {
            loadingIndicator.setVisibility(View.GONE);
            listView3.setVisibility(View.GONE);
        } else {
            startSearch();
        }

        registerReceivers();
        // On recreation this resets paging and shows the spinner. If startSearch already sent a
        // request, loading is true and requestNextPage returns without sending a second one.
        if (savedInstanceState != null) {
            noMoreData = false;
            if (adapter != null) {
                adapter.clear();
            }
            loadingIndicator.setVisibility(View.VISIBLE);
            requestNextPage();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read back in onCreate.
        outState.putString("keyword", keyword);
        outState.putInt("searchType", searchType);
        outState.putInt("source", source);
    }

    private SearchObserver observer;

    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null until the first results arrive, hence the check.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // notifyForDescendants is true, so changes under child URIs of the downloads URI also
        // reach the observer.
        hostActivity.getContentResolver().registerContentObserver(DownloadsContract.CONTENT_URI, true,
                observer);

        // Queues a message 100 ms out to observerHandler so changes made while paused are picked
        // up.
        observer.scheduleReload(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Guards a pause that happens before onCreate has set the observer.
        if (observer != null) {
            observer.unregisterObserver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A single unregisterReceiver call removes all three registrations of packageReceiver made
        // in registerReceivers.
        unregisterReceivers();
    }

    /**
     * Always false in this class.
     */
    public boolean isSearchMode() {
        return false;
    }

    /* Initializes various UI components of the activity */
    @Override
    protected void initListView() {
        // Find views that are used later
        loadingIndicator = contentView.findViewById(R.id.asset_list_fullscreen_loading_indicator);
        listView3 = (ListView) contentView.findViewById(android.R.id.list);
        
        // setScrollbarFadingEnabled is invoked by reflection and only above SDK 4, so the class
        // has no direct reference to it; any failure is logged and ignored.
        if(DeviceInfo.getSdkVersionInt() > 4){
            try {
                listView3.getClass().getMethod("setScrollbarFadingEnabled", boolean.class).invoke(listView3, true);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        retryLayout = contentView.findViewById(R.id.retry_layout);
        retryButton = (Button) contentView.findViewById(R.id.retry_button);
        // The listener is built around this fragment, so the retry logic can reach its state.
        retryButton.setOnClickListener(new SearchRetryClickListener(this));

        emptyView = contentView.findViewById(R.id.list_empty);
        if(StringUtil.isEmpty(keyword)){
        }

        listView3.setOnItemClickListener(this);
        // scrollListener is created during field initialization, so it is already set here.
        listView3.setOnScrollListener(scrollListener);
    }

    /* Start Searching */
    protected void startSearch() {
        // The first call runs with firstPage true, so it asks for offset 0.
        requestNextPage();
    }

    /**
     * 注册广播接收器
     */
    private void registerReceivers() {
        // The package actions need the "package" data scheme, or these broadcasts, which carry a
        // package: URI, would not match.
        final IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packageFilter.addDataScheme("package");
        hostActivity.registerReceiver(packageReceiver, packageFilter);

        // The app-specific and search-request actions get filters without a data scheme, because a
        // filter with a scheme does not match intents that carry no data.
        final IntentFilter sdcardFilter = new IntentFilter(GameCenterConstants.ACTION_PACKAGE_STATUS_CHANGED);
        hostActivity.registerReceiver(packageReceiver, sdcardFilter);

        final IntentFilter requestFilter = new IntentFilter("broadcast_search_request");
        hostActivity.registerReceiver(packageReceiver, requestFilter);
    }

    /**
     * 解除广播接收器
     */
    private void unregisterReceivers() {
        // Registration happens only in setupContent; if that never ran, unregistering throws and
        // the exception is logged.
        try {
            hostActivity.unregisterReceiver(packageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广播接收器
     */
    private final BroadcastReceiver packageReceiver = new SearchRequestReceiver(this);

    /**
     * 搜索请求
     */
    final void requestNextPage() {
        // Don't perform a request if guard flag is enabled.
        if (noMoreData || loading) {
            return;
        }

        // Cleared again by a successful reply in handleMessage or by handleError.
        loading = true;
        if (firstPage) {
            offset = 0;
        } else {
            // Safe only because firstPage becomes false in handleMessage, which first goes through
            // addResults and so creates the adapter.
            offset = adapter.getAppCount();
        }
        onlineService.search(keyword, offset, PAGE_SIZE, SEARCH_RESULT_WHAT,
                resultHandler);
    }

    /* Handles messages received from the online service */
    protected void handleMessage(Message msg) {
        // errorCode carries the request code that was passed to search, so SEARCH_RESULT_WHAT
        // identifies a search reply.
        HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;

        switch (request.errorCode) {
            case SEARCH_RESULT_WHAT:
                // Parse xml list
                ArrayList<AppInfo> appList = XmlParser.parseAppList(
                        (String) request.result, hostActivity);
                // addResults accepts a null or empty list; either one ends paging.
                addResults(appList);
                loading = false;
                // Cleared after the results are added, so the next request computes its offset
                // from the adapter's count.
                firstPage = false;

                break;
        }
    }

    private void addResults(ArrayList<AppInfo> appList) {
        if(appList != null && appList.size() > 0){
            for(AppInfo app : appList){
                // Apps whose coolcoinSource is one of the two listed names get fromType 113; all
                // others, including those with a null source, get 111.
                if(app.coolcoinSource != null && (app.coolcoinSource.equals("百度") || app.coolcoinSource.equals("球球搜"))){
                    app.fromType = 113;
                }else{
                    app.fromType = 111;
                }
            }
        }

        // The first reply creates the adapter from appList directly; later replies append to it.
        if (adapter == null) {
            adapter = new AppListAdapter(hostActivity, appList, null);
            adapter.setFragment(this);

            listView3.setAdapter(adapter);
        } else if (appList != null) {
            int length = appList.size();
            // Notifications are suspended while adding, so a page of 10 items redraws the list
            // once instead of ten times.
            adapter.setNotifyOnChange(false);
            for (int i = 0; i < length; i++) {
                adapter.add(appList.get(i));
            }
            adapter.setNotifyOnChange(true);
            adapter.notifyDataSetChanged();
        }

        // A page smaller than PAGE_SIZE ends paging. For example, 7 items sets noMoreData and
        // removes the footer, while exactly 10 items keeps paging, and an empty next page then
        // ends it.
        if (appList == null || appList.size() == 0 || appList.size() < PAGE_SIZE) {
            noMoreData = true;
            adapter.disableFooter();
        }

        // set empty view
        if (listView3.getAdapter().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
        // set listView visibility
        loadingIndicator.setVisibility(View.GONE);
        listView3.setVisibility(View.VISIBLE);
        // Hides a retry layout left over from an earlier failed load.
        if (retryLayout.getVisibility() == View.VISIBLE) {
            retryLayout.setVisibility(View.GONE);
        }

    }

    /* Handles error messages received from the online service */
    protected void handleError(Message msg) {
        // Clearing loading lets a later retry pass the guard in requestNextPage.
        loading = false;

        // A visible spinner means the initial or restored load failed, so the full-screen retry
        // layout replaces it and the request is kept in pendingResponse.
        if (loadingIndicator.getVisibility() == View.VISIBLE) {
            pendingResponse = ((HttpManager.HttpRequest) msg.obj);
            loadingIndicator.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
        } else {
            HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;
            // For requestType 1 it shows a low-speed toast, disables the footer, and posts message
            // 0 to retryHandler 1000 ms later; other request types only clear loading.
            if (request.requestType == 1) {
                PackageUtils.showShortToastRes(hostActivity, R.string.low_speed);
                if (adapter != null) {
                    adapter.disableFooter();
                    retryHandler.sendEmptyMessageDelayed(0, 1000L);
                }
            }
        }
    }

    private AbsListView.OnScrollListener scrollListener = new SearchScrollListener(
            this);

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        AppInfo app = (AppInfo) parent.getItemAtPosition(position);
        if (app != null) {
            // The same two source names as in addResults. These apps get fromType 112, an extra
            // event, and ActivityAppDetail, and the title extra comes from app.name rather than
            // app.title.
            if (app.coolcoinSource != null && (app.coolcoinSource.equals("百度") || app.coolcoinSource.equals("球球搜"))) {
                MobclickAgent.onEvent(hostActivity, "searchbaidu");
                app.fromType = 112;
                // 增加统计 百度球球搜 查看详情 次数
                Map<String, String> appHashMap = new HashMap<String, String>();
                appHashMap.put("appName", app.title);
                AppDataAgent.onEvent(hostActivity, "baidulook", appHashMap);

                Intent intent = new Intent();
                intent.setClassName(hostActivity, ActivityAppDetail.class.getName());
                // package these data to Extras.
                intent.putExtra("_id", app.id);
                intent.putExtra("title", app.name);
                intent.putExtra("installed", app.installed);
                intent.putExtra("pkgName", app.pkgName);
                intent.putExtra("size", app.size);
                intent.putExtra("versionCode", app.versionCode);
                intent.putExtra(EXTRA_APP_KEY, app);
                startActivity(intent);

            } else {
                // All other apps get fromType 110 and open VpiDetailApp, with the title extra
                // taken from app.title.
                app.fromType = 110;
                // 增加统计 搜索列表中 查看详情 次数
                Map<String, String> appHashMap = new HashMap<String, String>();
                appHashMap.put("appName", app.title);
                AppDataAgent.onEvent(hostActivity, "searchlook", appHashMap);

                Intent intent = new Intent();

                intent.setClassName(hostActivity, VpiDetailApp.class.getName());
                // package these data to Extras.
                intent.putExtra("_id", app.id);
                intent.putExtra("title", app.title);
                intent.putExtra("installed", app.installed);
                intent.putExtra("pkgName", app.pkgName);
                intent.putExtra("size", app.size);
                intent.putExtra("versionCode", app.versionCode);
                intent.putExtra(EXTRA_APP_KEY, app);
                startActivity(intent);
            }

        }
    }

    public Handler getObserverHandler() {
        return observerHandler;
    }

    /**
     * Created during field initialization, so SearchObserver can post to it as soon as it is
     * registered.
     */
    private Handler observerHandler = new SearchScrollHandler(this);

    /**
     * Turns bursts of download changes into a single message 110 on observerHandler.
     */
    class SearchObserver extends ContentObserver {

        private final Context context;

        public SearchObserver(Context context) {
            // new Handler() binds to the looper of the constructing thread, which is onCreate's
            // thread, and onChange is delivered there.
            super(new Handler());
            this.context = context;
        }

        private void unregisterObserver() {
            context.getContentResolver().unregisterContentObserver(this);
        }

        @Override
        public void onChange(boolean selfChange) {
            if (observerHandler != null) {
                // Locking on observerHandler makes the check-then-send atomic against
                // scheduleReload. For example, several changes within 500 ms queue one message,
                // 500 ms after the first.
                synchronized (observerHandler) {
                    if (!observerHandler.hasMessages(110)) {
                        observerHandler.sendEmptyMessageDelayed(110, 500);// ms
                    }
                }
            }
        }

        public void scheduleReload(boolean reload) {
            if (observerHandler != null) {
                synchronized (observerHandler) {
                    // Uses a 100 ms delay, but leaves an already-queued message 110 and its delay
                    // in place.
                    if (!observerHandler.hasMessages(110)) {
                        observerHandler.sendEmptyMessageDelayed(110, 100);// ms
                    }
                }
            }
        }
    }

}

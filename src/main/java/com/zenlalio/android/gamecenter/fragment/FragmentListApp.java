/*
 * Shows one paged list of apps, chosen by the list type read from the launching intent or from
 * saved state, first from a cached copy of the last first-page reply and then from the server.
 * setupContent builds the list view, shows any cached rows and sends the first request through
 * OnlineManager, naming requestHandler as the reply target. onListResponse writes the first reply
 * to its cache file and parses it, then passes the rows to displayItems. displayItems drops
 * installed apps, tags each row with a source code, and either replaces or appends to the adapter.
 * Later pages go through requestPage, whose server offset adds the rows dropped locally; deletes,
 * package broadcasts and download-table changes reset or refresh the rows.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.adapter.AppListAdapter;
import com.zenlalio.android.gamecenter.digest.FileMd5;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.cache.CacheFileManager;
import com.zenlalio.android.gamecenter.dialog.CustomAlertDialogBuilder;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.SearchTip;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.DeviceInfo;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.xml.XmlParser;
import com.zenlalio.appdata.AppDataAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as its own click and long-click listener; initListView attaches the long-click listener
 * only for the collection list.
 */
public class FragmentListApp extends VpiFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener
{

    public static final String TAG4 = "FragmentListApp";

    /**
     * Shared OnlineManager instance; every list request and the collection delete go through it.
     */
    protected OnlineManager apiClient;

    /**
     * Full-screen loading view; onRequestError uses its visibility to tell a failed first load
     * from a failed later page.
     */
    protected View loadingIndicator;

    /**
     * Created by displayItems on the first load and replaced on each later first load; it is null
     * until then, so callers check it.
     */
    AppListAdapter adapter;

    private boolean hasHeader;

    private String listType;

    private int listOrder;

    public String rankingType;

    private String fromPage;

    public String period;

    public int listId;

    /**
     * Row count the adapter held when the current request was built, or 0 for a first load.
     * saveCache and readCacheFile act only while it is 0, so only the first page of a reply is
     * cached and hashed.
     */
    private int offset;

    private ListView listView2;

    private boolean isLoading;

    /**
     * Set when a reply brings no rows, or, for the personal lists, fewer than pageSize;
     * requestPage then stops unless refreshNeeded or isFirstLoad is set.
     */
    boolean endReached;

    /**
     * Rows per later page. The first load asks for three pages (30), except category and
     * related-app lists, which always pass pageSize.
     */
    private final int pageSize = 10;

    /**
     * Subtracted from the server offset in requestPage; every assignment in this class sets it to
     * 0.
     */
    private int pageSkip = 0;

    /**
     * Failed request kept by onRequestError when the error came while the full-screen loading view
     * was showing.
     */
    private HttpManager.HttpRequest pendingResponse = null;

    /**
     * While true, notifyListChanged defers adapter refreshes through refreshHandler instead of
     * notifying at once.
     */
    protected boolean isScrolling = false;

    public static final String EXTRA_APP = "extra_app";

    public static final int REQUEST_APP_LIST = 109;

    public static final int REQUEST_RELATIVE_APP = 104;

    private String packageName;

    /**
     * True until the first server reply is handled. It makes requestPage ask for 30 rows from
     * offset 0, makes onListResponse save and hash the reply, and makes displayItems build a new
     * adapter instead of appending.
     */
    private boolean isFirstLoad = true;

    /**
     * Category name that displayItems maps to a source code for category rows; on first creation
     * it is copied from the intent's categoryName.
     */
    private String modelName = "";

    private String imageUrl = null;

    private String browserNumber = null;

    private String publishDate = null;

    private String specialIntro = null;

    private String gameCount = null;

    /**
     * When set, initListView adds a non-selectable header built from the five fields above, or
     * from createSpecialHeader if a subclass supplies one.
     */
    protected boolean showSpecialHeader = false;

    View headerView;

    /**
     * Reply target for every list request sent by requestPage.
     */
    private Handler requestHandler;

    /**
     * Receives message 0 one second after a later page fails with request type 1.
     */
    private Handler retryHandler;

    /**
     * Set by resetList so the next requestPage gets past the endReached guard; cleared as soon as
     * a request starts.
     */
    private boolean refreshNeeded = false;

    /**
     * Static, so all instances share it; onCreate sets it and onPause clears it to null.
     */
    public static String currentCategoryName = null;

    /**
     * MD5 of the cache file taken in loadCachedData, for the list types that record it; null for
     * the others.
     */
    private String previousCacheText = null;

    /**
     * MD5 of the first reply's text, set by readCacheFile and compared with previousCacheText in
     * onListResponse.
     */
    private String currentCacheText = null;

    /**
     * True when loadCachedData showed cached rows; onListResponse then shows the first reply only
     * if the hashes say the content changed, and clears it.
     */
    private boolean hasCache = false;

    /**
     * Number of installed apps displayItems dropped since the last first load. It is added to the
     * server offset so the next page starts after the last row the server sent. Example: a first
     * load of 30 rows with 3 installed leaves 27 shown, so the next request starts at 27 + 3 = 30.
     */
    private int removedCount = 0;

    View retryLayout;

    private Button retryButton;

    private TextView emptyView;

    /**
     * Reply target for the collection delete request, which handleDeleteResult processes.
     */
    Handler deleteHandler;

    /**
     * Id of the app whose delete request is in flight; handleDeleteResult removes it from
     * BaseActivity.collectedIds if the delete succeeds.
     */
    int pendingDeleteId = 0;

    public static final int REQUEST_MY_COLLECT = 501;

    public static final int REQUEST_MY_COMMENT = 502;

    public static final int REQUEST_MY_DOWNLOAD = 503;

    public static final int REQUEST_DELETE = 601;

    public static final int REQUEST_GUESS_LIKE = 120;

    /**
     * Watches the downloads table while the fragment is resumed; it is registered in onResume and
     * unregistered in onPause.
     */
    private ContentRefreshObserver contentObserver;

    /**
     * Built when the field is initialised, before onCreate. notifyListChanged and
     * ContentRefreshObserver post message 110 to it, and each avoids queuing a second copy.
     */
    protected Handler refreshHandler = new ListAppScrollHandler(this);

    ArrayList<AppInfo> appList = new ArrayList<>();

    /**
     * Reads the list configuration from the saved state if there is one, and from the intent
     * otherwise. Nearly every later step calls equals on listType, so it must not be null, and
     * rankingType must not be null for rank lists. apiClient and the three handlers are set up
     * here, before setupContent sends the first request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        apiClient = OnlineManager.getInstance(hostActivity);

        requestHandler = new ListAppMessageHandler(this);
        retryHandler = new ListAppRefreshHandler(this);
        deleteHandler = new ListAppDataHandler(this);

        // After recreation, the values come back under the keys that onSaveInstanceState writes.
        if(savedInstanceState != null)
        {
            currentCategoryName = savedInstanceState.getString("categoryName");

            fromPage = savedInstanceState.getString("fromPage");
            hasHeader = savedInstanceState.getBoolean("header");
            listType = savedInstanceState.getString("type");
            listId = savedInstanceState.getInt("_id");
            rankingType = savedInstanceState.getString("ranking_type");
            listOrder = savedInstanceState.getInt("list_order");
            period = savedInstanceState.getString("period");
            packageName = savedInstanceState.getString("package_name");
            modelName = savedInstanceState.getString("modelName");

            showSpecialHeader = savedInstanceState.getBoolean("IsShowSpecialHeader");
            if(showSpecialHeader)
            {
                imageUrl = savedInstanceState.getString("imageUrl");
                browserNumber = savedInstanceState.getString("browser_number");
                publishDate = savedInstanceState.getString("publish_date");
                specialIntro = savedInstanceState.getString("special_intro");
                gameCount = savedInstanceState.getString("game_count");
            }
        }
        else
        {
            Intent intent = getIntent();

            currentCategoryName = intent.getStringExtra("categoryName");
            // On first creation the category name also serves as modelName, which displayItems
            // uses to tag category rows.
            modelName = currentCategoryName;
            fromPage = intent.getStringExtra("fromPage");
            hasHeader = intent.getBooleanExtra("header", false);
            listType = intent.getStringExtra("type");
            // Defaults when the extras are absent: listId -1 and listOrder 900.
            listId = intent.getIntExtra("_id", -1);
            rankingType = intent.getStringExtra("ranking_type");
            listOrder = intent.getIntExtra("list_order", 900);
            period = intent.getStringExtra("period");
            packageName = intent.getStringExtra("package_name");

            showSpecialHeader = intent.getBooleanExtra("IsShowSpecialHeader", false);
            if(showSpecialHeader)
            {
                imageUrl = intent.getStringExtra("imageUrl");
                browserNumber = intent.getStringExtra("browser_number");
                publishDate = intent.getStringExtra("publish_date");
                specialIntro = intent.getStringExtra("special_intro");
                gameCount = intent.getStringExtra("game_count");
            }
        }

        // Created here but registered only in onResume, so download changes are observed only
        // while the fragment is visible.
        contentObserver = new ContentRefreshObserver(hostActivity);
    }

    @Override
    protected View createContentView(LayoutInflater inflater)
    {
        // With attachToRoot true, inflate returns the new FrameLayout root, so the content view is
        // a wrapper that holds fragment_main2.
        return inflater.inflate(R.layout.fragment_main2, new FrameLayout(hostActivity), true);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState)
    {
        // The order matters: initListView finds the views that displayItems writes to, and
        // loadCachedData may call displayItems and then sends the first request.
        initListView();

        loadCachedData();

        registerPackageReceiver();
    }

    @Override
    public void onStop()
    {
        super.onStop();

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Writes the keys that onCreate's saved-state branch reads; the header fields are written
        // even when showSpecialHeader is false.
        outState.putString("fromPage", fromPage);
        outState.putBoolean("header", hasHeader);
        outState.putString("type", listType);
        outState.putInt("_id", listId);
        outState.putString("ranking_type", rankingType);
        outState.putInt("list_order", listOrder);
        outState.putString("period", period);
        outState.putString("package_name", packageName);
        outState.putString("modelName", modelName);

        outState.putBoolean("IsShowSpecialHeader", showSpecialHeader);
        outState.putString("imageUrl", imageUrl);
        outState.putString("browser_number", browserNumber);
        outState.putString("publish_date", publishDate);
        outState.putString("special_intro", specialIntro);
        outState.putString("game_count", gameCount);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(adapter != null)
        {
            // Rebinds the visible rows so install or download state that changed while paused is
            // shown.
            adapter.notifyDataSetChanged();
        }
        // The true argument also reports changes to URIs below CONTENT_URI. Registration here
        // pairs with unregisterSelf in onPause.
        hostActivity.getContentResolver().registerContentObserver(DownloadsContract.CONTENT_URI, true, contentObserver);
        // Queues one message 110 on refreshHandler 100 ms later, unless one is already pending.
        contentObserver.scheduleRefresh(true);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if(ImageLoader.getInstance() != null)
        {
            // Drops the image loader's in-memory bitmaps while the list is not visible; images
            // reload from its disc cache or the network on return.
            ImageLoader.getInstance().clearMemoryCache();
        }

        if(contentObserver != null)
        {
            contentObserver.unregisterSelf();
        }

        currentCategoryName = null;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerPackageReceiver, which setupContent calls.
        unregisterPackageReceiver();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

    }

    @Override
    protected void initListView()
    {
        loadingIndicator = contentView.findViewById(R.id.asset_list_fullscreen_loading_indicator);
        listView2 = (ListView) contentView.findViewById(R.id.mlistview);
        // setScrollbarFadingEnabled is looked up by reflection and called only when the SDK
        // version is above 4; any failure is printed and ignored.
        if(DeviceInfo.getSdkVersionInt() > 4)
        {
            try
            {
                // Boolean.TYPE selects the overload that takes a primitive boolean.
                Method method = listView2.getClass().getMethod("setScrollbarFadingEnabled", Boolean.TYPE);
                method.invoke(listView2, true);
            }
            catch(Throwable t)
            {
                t.printStackTrace();
            }
        }

        retryLayout = contentView.findViewById(R.id.retry_layout);
        retryButton = (Button) contentView.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new ListAppRetryClickListener(this));
        emptyView = (TextView) contentView.findViewById(R.id.list_empty);

        // 设置项目点击监听器
        listView2.setOnItemClickListener(this);

        // Only the collection list supports long-press delete.
        if(listType.equals("app.list.mycollect"))
        {
            listView2.setOnItemLongClickListener(this);
        }

        listView2.setOnScrollListener(scrollListener);

        if(showSpecialHeader)
        {
            // A subclass can supply its own header by overriding createSpecialHeader. The default
            // returns null, so the header is built from sub_special_header and the saved fields
            // instead.
            View customHeader = createSpecialHeader();
            if(customHeader != null)
            {
                // The header is added with null data and is not selectable, so getItemAtPosition
                // returns null for it and both click handlers skip it.
                listView2.addHeaderView(customHeader, null, false);
            }
            else
            {
                View headerView = LayoutInflater.from(hostActivity).inflate(R.layout.sub_special_header, null);
                ImageView imageView = (ImageView) headerView.findViewById(R.id.sub_special_header_image);
                // The banner is cached in memory and on disc, and default_banner shows while it
                // loads.
                ImageLoader.getInstance().displayImage(
                        imageUrl,
                        imageView,
                        new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                                .displayer(new RoundedBitmapDisplayer(0)).showImageOnLoading(R.drawable.default_banner)
                                .considerExifParams(true).build(), null);

                TextView textView = (TextView) headerView.findViewById(R.id.browser_number);
                textView.setText(browserNumber);
                TextView textView2 = (TextView) headerView.findViewById(R.id.sub_special_date);
                textView2.setText(publishDate);
                TextView textView3 = (TextView) headerView.findViewById(R.id.sub_special_intro);
                textView3.setText(specialIntro);
                TextView textView4 = (TextView) headerView.findViewById(R.id.game_number);
                textView4.setText(gameCount);

                listView2.addHeaderView(headerView, null, false);

            }
        }

    }

    /**
     * Hook for subclasses to supply the special header view; returning null selects the built-in
     * layout.
     */
    protected View createSpecialHeader()
    {
        return null;
    }

    /**
     * Picks the cache file that matches the list type and shows its rows at once if there are any,
     * then always asks the server for fresh rows. The paths must stay the same as those in
     * saveCache, which writes these files. For the chess, network, children, woman, necessary,
     * new.net and generic category lists it also records an MD5 of the file, so onListResponse can
     * skip redrawing an unchanged reply.
     */
    protected void loadCachedData()
    {
        ArrayList<AppInfo> localresult = null;
        if(listType.equals("app.list.featured"))
        {
            localresult = apiClient.loadCachedList(hostActivity,
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_recommand_res_list");
        }
        else if(listType.equals("guess_like"))
        {
            localresult = apiClient.loadCachedList(hostActivity,
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_home_guess_like");
        }
        else if(listType.equals("latest"))
        {
            localresult = apiClient.loadCachedList(hostActivity,
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_latest_list");
        }
        else if(listType.equals("app.list.rank") && rankingType.equals("week"))
        {
            localresult = apiClient.loadCachedList(hostActivity,
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_week_rank_list");
        }
        else if(listType.equals("app.list.rank") && rankingType.equals("month"))
        {
            localresult = apiClient.loadCachedList(hostActivity,
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_month_rank_list");
        }
        else if(listType.equals("app.list.rank"))
        {
            localresult = apiClient.loadCachedList(hostActivity,
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_all_rank_list");
        }
        else if(listType.equals("app.list.chess"))
        {
            localresult = apiClient.loadCachedList(hostActivity,
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_chess_list");

            previousCacheText = FileMd5.md5Hex(new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_chess_list"));

        }
        else if(listType.equals("app.list.category") && listId == 611)
        {
            localresult = apiClient.loadCachedList(hostActivity,
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_netgame_tag_list");
        }
        else if(listType.equals("app.list.network"))
        {
            localresult = apiClient.loadCachedList(hostActivity,
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_network_recommand_res_list");

            previousCacheText = FileMd5.md5Hex(new File(
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_network_recommand_res_list"));
        }
        else if(listType.equals("app.list.children"))
        {
            localresult = apiClient.loadCachedList(hostActivity,
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_fragment_all_rank_list");

            previousCacheText = FileMd5.md5Hex(new File(
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_fragment_all_rank_list"));
        }
        else if(listType.equals("app.list.woman"))
        {
            localresult = apiClient.loadCachedList(hostActivity,
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_fragment_netgame_rank_list");
            previousCacheText = FileMd5.md5Hex(new File(
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_fragment_netgame_rank_list"));

        }
        else if(listType.equals("app.list.necessary"))
        {
            localresult = apiClient.loadCachedList(hostActivity,
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_fragment_newgame_rank_list");
            previousCacheText = FileMd5.md5Hex(new File(
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_fragment_newgame_rank_list"));

        }
        else if(listType.equals("app.list.new.net"))
        {
            localresult = apiClient.loadCachedList(hostActivity,
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_fragment_newnetgame_rank_list");
            previousCacheText = FileMd5.md5Hex(new File(
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_fragment_newnetgame_rank_list"));
        }
        else if(listType.equals("app.list.category"))
        {
            // The name includes the id and ranking type; for example, listId 5 with ranking "week"
            // reads cache_category_list_id_5_week.
            localresult = apiClient
                    .loadCachedList(hostActivity,
                            "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_category_list_id_" + listId
                                    + "_" + rankingType);
            previousCacheText = FileMd5.md5Hex(new File(
                    "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_category_list_id_" + listId + "_"
                            + rankingType));

        }

        pageSkip = 0;

        // A missing or empty cache leaves hasCache false, so the first reply is shown whatever its
        // hash.
        if(localresult != null && localresult.size() > 0)
        {
            hasCache = true;
            displayItems(localresult);
        }

        // Sent even when cached rows are shown, so fresh data replaces or confirms them.
        requestPage();
    }

    /**
     * A single receiver serves both filters registered below.
     */
    private final BroadcastReceiver packageReceiver = new ListAppDataChangeReceiver(this);

    /**
     * Registers one receiver under two filters. System package broadcasts carry a package: data
     * URI and match only with addDataScheme. The app's own status broadcast is matched by a second
     * filter with no scheme, because a filter with a scheme does not match an intent that has no
     * data.
     */
    private void registerPackageReceiver()
    {
        IntentFilter localIntentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
        localIntentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        localIntentFilter.addAction("android.intent.action.PACKAGE_CHANGED");
        localIntentFilter.addDataScheme("package");
        hostActivity.registerReceiver(packageReceiver, localIntentFilter);
        IntentFilter downloadIntent = new IntentFilter(GameCenterConstants.ACTION_PACKAGE_STATUS_CHANGED);
        hostActivity.registerReceiver(packageReceiver, downloadIntent);
    }

    /**
     * One unregisterReceiver call removes the receiver from both filters. The exception thrown
     * when it is not registered is swallowed.
     */
    private void unregisterPackageReceiver()
    {
        try
        {
            hostActivity.unregisterReceiver(packageReceiver);
        }
        catch(Exception localException)
        {
        }
    }

    /**
     * Drops every row and loads the list again as a first load; refreshNeeded makes sure
     * requestPage is not stopped by an earlier endReached.
     */
    private void resetList()
    {
        pageSkip = 0;
        offset = 0;
        endReached = false;
        isFirstLoad = true;
        isLoading = false;
        refreshNeeded = true;
        // The old rows are cleared here, and displayItems then builds a new adapter because
        // isFirstLoad is true.
        adapter.clear();
        requestPage();
    }

    /**
     * Sends the request for the next slice of rows for the current list type. The server offset is
     * offset - pageSkip + removedCount, so rows dropped locally do not make the server repeat
     * them. isLoading allows only one request at a time, and it is cleared by onListResponse or
     * onRequestError.
     */
    final void requestPage()
    {
        // A request is skipped only when the end was reached, no reset asked for a reload, and
        // this is not a first load.
        if((endReached && !refreshNeeded) && !isFirstLoad)
        {
            return;
        }

        if(isLoading)
        {
            return;
        }
        isLoading = true;
        refreshNeeded = false;

        // The first load fetches three pages at once
        int requestedNum;
        // The removal count is saved so it can be zeroed for the first request and put back once
        // the request has been sent.
        int keptRemoved = removedCount;
        if(isFirstLoad)
        {
            requestedNum = 3 * pageSize;
            offset = 0;
            // Rows dropped from the cached copy do not shift the first request.
            removedCount = 0;
        }
        else
        {
            // Later pages start after the rows now shown; for example, 27 rows shown and 3 removed
            // gives a server offset of 30.
            offset = adapter.getAppCount();
            requestedNum = pageSize;
        }

        if(listType.equals("app.list.featured"))
        {
            apiClient.requestRecommendList(offset - pageSkip + removedCount, requestedNum, REQUEST_APP_LIST, requestHandler);
        }
        else if(listType.equals("guess_like"))
        {
            apiClient.requestGuessLike(offset - pageSkip + removedCount, requestedNum, REQUEST_GUESS_LIKE, requestHandler);
        }
        else if(listType.equals("app.list.network"))
        {
            apiClient.requestNetworkList(offset - pageSkip + removedCount, requestedNum, REQUEST_APP_LIST, requestHandler);
        }
        else if(listType.equals("app.list.necessary"))
        {
            apiClient.requestNecessaryList(offset - pageSkip + removedCount, requestedNum, REQUEST_APP_LIST, requestHandler);
        }
        else if(listType.equals("app.list.children"))
        {
            apiClient.requestChildrenList(offset - pageSkip + removedCount, requestedNum, REQUEST_APP_LIST, requestHandler);
        }
        else if(listType.equals("app.list.woman"))
        {
            apiClient.requestWomanList(offset - pageSkip + removedCount, requestedNum, REQUEST_APP_LIST, requestHandler);
        }
        else if(listType.equals("app.list.new.net"))
        {
            apiClient.requestNewNetList(offset - pageSkip + removedCount, requestedNum, REQUEST_APP_LIST, requestHandler);
        }
        else if(listType.equals("app.list.chess"))
        {
            apiClient.requestChessList(offset - pageSkip + removedCount, requestedNum, REQUEST_APP_LIST, requestHandler);
        }
        else if(listType.equals("app.list.mycollect"))
        {
            apiClient.requestMyList(null, offset - pageSkip + removedCount, requestedNum, 0, REQUEST_MY_COLLECT, requestHandler);
        }
        else if(listType.equals("app.list.mycomment"))
        {
            apiClient.requestMyList(null, offset - pageSkip + removedCount, requestedNum, 1, REQUEST_MY_COMMENT, requestHandler);
        }
        else if(listType.equals("app.list.mydownload"))
        {
            apiClient.requestMyList(null, offset - pageSkip + removedCount, requestedNum, 2, REQUEST_MY_DOWNLOAD, requestHandler);
        }
        else if(listType.equals("app.list.category"))
        {
            // Category lists ignore pageSkip and always ask for pageSize rows, even on a first
            // load.
            apiClient.requestCategoryList(listId, rankingType, offset + removedCount, pageSize, REQUEST_APP_LIST, requestHandler);
        }
        else if(listType.equals("app.list.rank"))
        {
            apiClient.requestRankList(rankingType, offset - pageSkip + removedCount, requestedNum, REQUEST_APP_LIST, requestHandler);
        }
        else if(listType.equals("latest"))
        {
            apiClient.requestLatestList(offset - pageSkip + removedCount, requestedNum, REQUEST_APP_LIST, requestHandler);
        }
        else if(listType.equals("relative_app"))
        {
            // Related apps use the raw row count as the offset, without removedCount.
            apiClient.requestRelativeApps(packageName, offset, pageSize, REQUEST_RELATIVE_APP, requestHandler);
        }
        // Puts the count back so it still matches the rows that are already shown.
        removedCount = keptRemoved;

    }

    /**
     * Handles the reply to a collection delete. errorCode is matched against the request code
     * given to updateCollect.
     */
    protected void handleDeleteResult(Message message)
    {
        HttpManager.HttpRequest localHttpRequest = (HttpManager.HttpRequest) message.obj;
        switch(localHttpRequest.errorCode)
        {
            case REQUEST_DELETE:
            {
                // A keyword of "1" in the parsed block means the server accepted the delete.
                SearchTip searchTip = XmlParser.parseBlock((String) localHttpRequest.result);
                if(searchTip != null)
                {
                    if(searchTip.keyword.equals("1"))
                    {
                        Toast.makeText(hostActivity, "删除成功", Toast.LENGTH_LONG).show();
                        // The id is boxed explicitly so it is removed as a value; if collectedIds
                        // is a List, a bare int would call remove(int index).
                        BaseActivity.collectedIds.remove(new Integer(pendingDeleteId));
                    }
                    else
                    {
                        Toast.makeText(hostActivity, "请稍后，再次尝试", Toast.LENGTH_LONG).show();
                    }
                    // The list reloads after both success and failure, so it shows the server's
                    // current state.
                    resetList();
                }
                else
                {
                    // If the reply cannot be parsed, only the loading view set by the long-press
                    // confirm is hidden.
                    loadingIndicator.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Writes the raw first-page reply to the cache file that loadCachedData reads for this list
     * type, so the next visit can show it at once. List types with no branch here are not cached.
     */
    private void saveCache(String result)
    {
        if(offset == 0)
        {
            if(listType.equals("app.list.featured"))
            {
                CacheFileManager.getInstance().writeFileAsync(
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_recommand_res_list", result);
            }
            else if(listType.equals("guess_like"))
            {
                CacheFileManager.getInstance().writeFileAsync(
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_home_guess_like", result);
            }
            else if(listType.equals("latest"))
            {
                CacheFileManager.getInstance().writeFileAsync(
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_latest_list", result);
            }
            else if(listType.equals("app.list.rank") && rankingType.equals("week"))
            {
                CacheFileManager.getInstance().writeFileAsync(
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_week_rank_list", result);
            }
            else if(listType.equals("app.list.rank") && rankingType.equals("month"))
            {
                CacheFileManager.getInstance().writeFileAsync(
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_month_rank_list", result);
            }
            else if(listType.equals("app.list.rank"))
            {
                CacheFileManager.getInstance().writeFileAsync(
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_all_rank_list", result);
            }
            else if(listType.equals("app.list.category") && listId == 611)
            {
                CacheFileManager.getInstance().writeFileAsync(
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_netgame_tag_list", result);
            }
            else if(listType.equals("app.list.network"))
            {
                CacheFileManager.getInstance().writeFileAsync(
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_network_recommand_res_list",
                        result);
            }
            else if(listType.equals("app.list.children"))
            {
                CacheFileManager.getInstance().writeFileAsync(
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_fragment_all_rank_list", result);
            }
            else if(listType.equals("app.list.woman"))
            {
                CacheFileManager.getInstance().writeFileAsync(
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_fragment_netgame_rank_list",
                        result);
            }
            else if(listType.equals("app.list.necessary"))
            {
                CacheFileManager.getInstance().writeFileAsync(
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_fragment_newgame_rank_list",
                        result);
            }
            else if(listType.equals("app.list.new.net"))
            {
                CacheFileManager.getInstance().writeFileAsync(
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_fragment_newnetgame_rank_list",
                        result);
            }
            else if(listType.equals("app.list.chess"))
            {
                CacheFileManager.getInstance().writeFileAsync(
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_chess_list", result);
            }
            else if(listType.equals("app.list.category"))
            {
                CacheFileManager.getInstance().writeFileAsync(
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_category_list_id_" + listId + "_"
                                + rankingType, result);
            }
        }

    }

    /**
     * Takes the hash of the response text: the cache file is written asynchronously and may still
     * hold the old content. Types whose hash loadCachedData did not record always show the response.
     */
    private void readCacheFile(String result)
    {
        // offset is 0 only while the first page is being handled, so later pages leave the stored
        // hash unchanged.
        if(offset == 0)
        {
            currentCacheText = FileMd5.md5Hex(result);
        }

    }

    /**
     * Handles a successful list reply. It saves and hashes the first page, parses the rows
     * according to the request code, and shows them unless they only repeat the cached rows
     * already shown. It then clears isLoading and isFirstLoad so the next scroll asks for a normal
     * page.
     */
    protected void onListResponse(Message message)
    {
        HttpManager.HttpRequest localHttpRequest = (HttpManager.HttpRequest) message.obj;
        ArrayList<AppInfo> localresult = null;
        if(isFirstLoad)
        {
            // The raw text is saved before parsing, so it is written even if it later fails to
            // parse.
            saveCache((String) localHttpRequest.result);
        }

        // A request code with no case here leaves localresult null, which displayItems treats as
        // the end of the list.
        switch(localHttpRequest.errorCode)
        {
            case REQUEST_MY_COLLECT:
            case REQUEST_MY_COMMENT:
            case REQUEST_MY_DOWNLOAD:
            case REQUEST_APP_LIST:
                localresult = XmlParser.parseAppList((String) localHttpRequest.result, hostActivity);
                break;

            case REQUEST_RELATIVE_APP:
                localresult = apiClient.parseRelativeApps(hostActivity, (String) localHttpRequest.result);
                break;

            case REQUEST_GUESS_LIKE:
                localresult = XmlParser.parseAppList((String) localHttpRequest.result, hostActivity);
                break;

        }

        // Hash the saved text so it can be compared with the hash taken in loadCachedData. Only
        // some list types set both hashes.
        if(isFirstLoad)
        {
            readCacheFile((String) localHttpRequest.result);
        }

        // cached items are already shown; show the response only if the cache file changed
        if(hasCache)
        {
            hasCache = false;
            // Example: for the chess list, if the file hash and the reply hash are equal, the
            // cached rows stay and nothing is redrawn; for types that never set previousCacheText,
            // the null check shows the reply.
            if(previousCacheText == null || currentCacheText == null || !previousCacheText.equals(currentCacheText))
            {
                displayItems(localresult);
            }
        }
        else
        {
            displayItems(localresult);
        }

        // These are reset after display, so displayItems still sees the first-load state for this
        // reply.
        isLoading = false;
        isFirstLoad = false;
        pageSkip = 0;
    }

    /**
     * Filters and tags the parsed rows, then either starts a new adapter (on a first load, or when
     * none exists) or appends to the current one. It then updates the end-of-list state, the empty
     * text or retry view, and the loading view. Rows are changed in place, so the caller's list
     * loses any installed apps that are removed.
     */
    private void displayItems(ArrayList<AppInfo> localresult)
    {
        // A first load replaces the shown rows, so only its own removals are counted.
        if(isFirstLoad)
        {
            removedCount = 0;
        }
        if(localresult != null && localresult.size() > 0)
        {
            Iterator<AppInfo> itor = localresult.iterator();
            while(itor.hasNext())
            {
                AppInfo appInfo = itor.next();
                if(!(listType.equals("app.list.mycollect") || listType.equals("app.list.mycomment")
                        || listType.equals("app.list.mydownload") || listType.equals("app.list.mygifts") || listType
                            .equals("app.list.myqianghao")))
                {
                    // Personal lists keep installed apps; the other lists drop rows marked
                    // installed == 1 and count each one for the next server offset.
                    if(appInfo != null && appInfo.installed == 1)
                    {
                        itor.remove();
                        removedCount++;
                    }
                }
                // Each list type sets its own source code on the row, and onItemClick passes the
                // row to the details screen.
                if(listType.equals("app.list.featured"))
                {
                    appInfo.source = 2;
                }
                else if(listType.equals("app.list.network"))
                {
                    appInfo.source = 106;
                }
                else if(listType.equals("app.list.category"))
                {

                    // An empty modelName, or a name with no match, leaves the row's source
                    // unchanged.
                    if(!TextUtils.isEmpty(modelName))
                    {
                        if(modelName.equals("棋牌游戏"))
                        {
                            appInfo.source = 11;
                        }
                        else if(modelName.equals("冒险游戏"))
                        {
                            appInfo.source = 12;
                        }
                        else if(modelName.equals("体育竞技"))
                        {
                            appInfo.source = 13;
                        }
                        else if(modelName.equals("模拟经营"))
                        {
                            appInfo.source = 14;
                        }
                        else if(modelName.equals("角色扮演"))
                        {
                            appInfo.source = 15;
                        }
                        else if(modelName.equals("动作射击"))
                        {
                            appInfo.source = 16;
                        }
                        else if(modelName.equals("策略塔防"))
                        {
                            appInfo.source = 17;
                        }
                        else if(modelName.equals("射击游戏"))
                        {
                            appInfo.source = 18;
                        }
                        else if(modelName.equals("休闲益智"))
                        {
                            appInfo.source = 19;
                        }
                        else if(modelName.equals("赛车竞速"))
                        {
                            appInfo.source = 20;
                        }
                        else if(modelName.equals("休闲游戏"))
                        {
                            appInfo.source = 21;
                        }
                        else if(modelName.equals("格斗游戏"))
                        {
                            appInfo.source = 22;
                        }
                    }
                }
                else if(listType.equals("app.list.rank"))
                {
                    // Ranking types other than week, month and all leave source unchanged.
                    if(rankingType.equals("week"))
                    {
                        appInfo.source = 8;
                    }
                    if(rankingType.equals("month"))
                    {
                        appInfo.source = 9;
                    }
                    if(rankingType.equals("all"))
                    {
                        appInfo.source = 10;
                    }
                }
                else if(listType.equals("app.list.necessary"))
                {
                    appInfo.source = 5;
                }
                else if(listType.equals("app.list.children"))
                {
                    appInfo.source = 7;
                }
                else if(listType.equals("app.list.woman"))
                {
                    appInfo.source = 6;
                }
                else if(listType.equals("app.list.category"))
                {
                    appInfo.source = listId;
                }

            }

        }

        if(adapter != null && !isFirstLoad)
        {
            if(localresult != null)
            {
                int size = localresult.size();
                // Notifications are turned off during the adds so the list redraws once, not once
                // per row.
                adapter.setNotifyOnChange(false);
                for(int idx = 0; idx < size; idx++)

                {
                    adapter.add(localresult.get(idx));
                }
                adapter.setNotifyOnChange(true);
                adapter.notifyDataSetChanged();
            }
        }
        else
        {
            // Reached on every first load (from cache or reply) and whenever no adapter exists
            // yet. The new adapter replaces whatever rows were shown.
            adapter = new AppListAdapter(hostActivity, localresult, listType);

            adapter.setFragment(this);

            listView2.setAdapter(adapter);
        }

        // An empty or missing page means there is nothing more to load, so the footer is turned
        // off.
        if(localresult == null || localresult.size() == 0)
        {
            endReached = true;
            adapter.disableFooter();
        }

        if(listType.equals("app.list.mycollect") || listType.equals("app.list.mycomment")
                || listType.equals("app.list.mydownload") || listType.equals("app.list.mygifts")
                || listType.equals("app.list.myqianghao"))
        {
            // Personal lists also stop on a short page; for example, 7 rows when pageSize is 10 is
            // the last page.
            if(localresult != null && localresult.size() < pageSize)
            {
                endReached = true;
                adapter.disableFooter();
            }

        }

        // An empty list shows the personal list's own empty message; any other list type shows the
        // retry view.
        if(listView2 != null && listView2.getAdapter() != null && listView2.getAdapter().isEmpty())
        {
            if(listType.equals("app.list.mycollect"))
            {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.reminder_no_collect);
            }
            else if(listType.equals("app.list.mycomment"))
            {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.reminder_no_comment);
            }

            else if(listType.equals("app.list.mydownload"))
            {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.reminder_no_download);
            }
            else if(listType.equals("app.list.mygifts"))
            {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.reminder_no_gifts);
            }
            else if(listType.equals("app.list.myqianghao"))
            {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(R.string.reminder_no_qianghao);
            }
            else
            {
                retryLayout.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            listView2.setVisibility(View.VISIBLE);
        }
        // The full-screen loading view is hidden after every display, whether from cache or reply.
        loadingIndicator.setVisibility(View.GONE);

        // Once rows exist, the retry view from an earlier empty or failed load is hidden.
        if(retryLayout.getVisibility() == View.VISIBLE && !listView2.getAdapter().isEmpty())
        {
            retryLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Handles a failed request. isLoading is cleared so a retry can start. A failure while the
     * full-screen loading view is showing swaps it for the retry view. A later-page failure of
     * request type 1 shows a slow-network toast, turns off the footer and posts message 0 to
     * retryHandler after one second.
     */
    protected void onRequestError(Message message)
    {

        isLoading = false;
        if(loadingIndicator.getVisibility() == View.VISIBLE)
        {
            // The failed request is kept in pendingResponse.
            pendingResponse = (HttpManager.HttpRequest) message.obj;
            loadingIndicator.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            if(((HttpManager.HttpRequest) message.obj).requestType == 1)
            {
                PackageUtils.showShortToastRes(hostActivity, R.string.low_speed);
                if(adapter != null)
                {
                    adapter.disableFooter();
                    retryHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }

        }

    }

    /**
     * Built when the field is initialised and attached to the list in initListView.
     */
    private AbsListView.OnScrollListener scrollListener = new ListAppScrollListener(this);

    /**
     * Offers to delete the pressed row from the collection list. It always returns true, which
     * consumes the press so no item click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        final AppInfo itemAtPosition = (AppInfo) parent.getItemAtPosition(position);

        if(itemAtPosition != null)
        {
            if(listType.equals("app.list.mycollect"))
            {
                new CustomAlertDialogBuilder(hostActivity)
                        .setTitle(hostActivity.getString(R.string.warm_warning))
                        .setMessage(hostActivity.getString(R.string.del_favourite_warning, itemAtPosition.name))
                        .setConfirmAction(new Runnable()
                        {
                            public void run()
                            {
                                loadingIndicator.setVisibility(View.VISIBLE);
                                // The id is stored before the request is sent so
                                // handleDeleteResult knows which id to drop from collectedIds on
                                // success.
                                pendingDeleteId = itemAtPosition.id;
                                // The loading view shown just above is hidden again by
                                // handleDeleteResult or by the reload that it starts.
                                apiClient.updateCollect(itemAtPosition.id, "del", REQUEST_DELETE, deleteHandler);
                            }
                        }).setDismissAction(new Runnable()
                        {
                            public void run()
                            {

                            }
                        }).create().show();
            }

        }

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions include the header, whose item is null, so the header is ignored.
        AppInfo appInfo = (AppInfo) parent.getItemAtPosition(position);
        if(appInfo != null)
        {
            if(listType.equals("app.list.featured") || listType.equals("app.list.category"))
            {

            }
            else if(listType.equals("app.list.rank"))
            {
                if(rankingType.equals("week"))
                {

                }
                if(rankingType.equals("month"))
                {

                }
                if(rankingType.equals("all"))
                {

                }
            }
            else if(listType.equals("relative_app"))
            {
            }
            else if(listType.equals("app.list.network"))
            {
                // Overrides the 106 set by displayItems before the row goes to the details screen,
                // and logs the tap with its list position and app name.
                appInfo.source = 104;
                Map<String, String> klv = new HashMap<String, String>();
                klv.put("position", String.valueOf(position));
                klv.put("appName", appInfo.name);
                AppDataAgent.onEvent(hostActivity, "netlistlook", klv);

            }

            // Opens VpiDetailApp with the key fields as separate extras and the whole AppInfo
            // under EXTRA_APP.
            Intent localIntent = new Intent();
            localIntent.setClassName(hostActivity, VpiDetailApp.class.getName());
            localIntent.putExtra("_id", appInfo.id);
            localIntent.putExtra("title", appInfo.name);
            localIntent.putExtra("installed", appInfo.installed);
            localIntent.putExtra("pkgName", appInfo.pkgName);
            localIntent.putExtra("size", appInfo.size);
            localIntent.putExtra("versionCode", appInfo.versionCode);
            localIntent.putExtra(EXTRA_APP, appInfo);
            Log.d("appdev", "startActivity,FragmentListApp");
            startActivity(localIntent);
        }
    }

    /**
     * Refreshes the rows now if the list is still, or queues message 110 300 ms later while it
     * scrolls. Removing any pending copy first means a burst of calls during a scroll gives one
     * refresh 300 ms after the last call.
     */
    protected void notifyListChanged()
    {
        if(adapter != null)
        {
            if(!isScrolling)
            {
                adapter.notifyDataSetChanged();
            }
            else
            {
                refreshHandler.removeMessages(110);
                refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(110), 300L);
            }
        }
    }

    public Handler getRefreshHandler()
    {
        return refreshHandler;
    }

    /**
     * Turns changes to the downloads table into message 110 on refreshHandler. A message already
     * pending absorbs later changes, so a burst of updates causes one refresh.
     */
    class ContentRefreshObserver extends ContentObserver
    {
        private final Context context;

        public ContentRefreshObserver(Context context)
        {
            // The Handler is bound to the looper of the thread that builds the observer, which is
            // the thread running onCreate, so onChange runs there.
            super(new Handler());
            this.context = context;
        }

        /**
         * Called from onPause; pairs with the registration in onResume.
         */
        private void unregisterSelf()
        {
            context.getContentResolver().unregisterContentObserver(this);
        }

        @Override
        public void onChange(boolean selfChange)
        {
            // The wait is 500 ms, so changes that arrive close together are merged into the one
            // queued message.
            if(refreshHandler != null)
            {
                // Locking makes the has-messages check and the send one step for callers that
                // share the same lock.
                synchronized(refreshHandler)
                {
                    if(!refreshHandler.hasMessages(110))
                    {
                        refreshHandler.sendEmptyMessageDelayed(110, 500);
                    }
                }
            }
        }

        /**
         * Called from onResume; it queues message 110 100 ms later unless one is already pending.
         */
        public void scheduleRefresh(boolean immediate)
        {
            if(refreshHandler != null)
            {
                synchronized(refreshHandler)
                {
                    if(!refreshHandler.hasMessages(110))
                    {
                        refreshHandler.sendEmptyMessageDelayed(110, 100);
                    }
                }
            }
        }
    }
}

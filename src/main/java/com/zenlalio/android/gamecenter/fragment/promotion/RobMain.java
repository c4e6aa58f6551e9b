/*
 * Shows a paged list of promotion entries of one listType: either the general lists or, when
 * fromPersonal is set, the user's own entries. setupContent wires up the ListView and then calls
 * loadCachedData, which fills the list from a cache file where one exists and then calls
 * requestPage. Replies come back as Messages carrying an HttpRequest and are handled by
 * handleResponse or handleNetworkError. The paging fields are shared by these methods: requestPage
 * sets loadingInFlight and both handlers clear it, and refreshing stays true until the first
 * response has been handled.
 */
package com.zenlalio.android.gamecenter.fragment.promotion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.online.HttpManager.HttpRequest;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class RobMain extends VpiFragment {

    public static String pendingLabel = null;

    public static final String EXTRA_APP_KEY = "extra_app";
    private static final String TAG = "RobMain";
    /**
     * Request codes; handleResponse matches the errorCode of the returned HttpRequest against them
     * to pick a parser, so each must stay distinct.
     */
    public static final int REQUEST_QIANGHAO_LIST = 106;
    public static final int REQUEST_SERVER_LIST = 107;
    public static final int REQUEST_GIFT_LIST = 108;
    public static final int REQUEST_GIFT_PROMO = 109;
    public static final int REQUEST_SERVICE_LIST = 110;
    /**
     * Size of a follow-up page; a response with fewer rows than this marks the end of the list.
     * The first, refreshing request asks for 30 rows instead.
     */
    private final int pageSize = 10;
    private String label;
    /** 数据适配器 */
    RobListAdapter adapter;
    View loadingIndicator;
    View retryLayout;

    HttpRequest lastResponse = null;
    OnlineManager requestManager;
    boolean hasPendingRequest = false;

    /** 显示列表类型 */
    int listType = 0;

    /**
     * Paging state. pageOffset is the start index sent with the next request, and loadingInFlight
     * blocks a second request until a reply or error arrives. noMoreData stops further pages once
     * a short page has come back, and refreshing marks a first-page load that rebuilds the
     * adapter.
     */
    private int pageOffset;
    private boolean loadingInFlight;
    private boolean noMoreData;
    private boolean refreshing = true;
    /**
     * True when the list shows the user's own entries; it switches requestPage to
     * requestPromotionList, skips the cache and turns on the won-number display in the adapter.
     */
    boolean fromPersonal = false;
    private boolean fromDetail = false;
    private boolean paused = false;

    private Handler handler;

    private ListView listView;
    private TextView emptyView;
    private Button retryButton;

    /**
     * Digests of the cached file and of the first fresh response; when usingCache is set and the
     * two match, handleResponse keeps the cached rows instead of rebuilding the list.
     */
    private String cachedContent = null;
    private String freshContent = null;
    private boolean usingCache = false;

    // Lets the item click helpers reach the private clipboard copy.
    static void copyToClipboardFor(RobMain main, String text) {
        main.copyToClipboard(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestManager = OnlineManager.getInstance(hostActivity);
        // handler is the reply target passed with every request in requestPage.
        this.handler = new RobMainHandler(this);
        // On restore, the saved type, label and flags are read back, and the saved isfromperson
        // value decides fromPersonal.
        if (savedInstanceState != null) {
            listType = savedInstanceState.getInt("type");
            label = savedInstanceState.getString("label");
            if (!TextUtils.isEmpty(label)) {
                fromPersonal = true;
            }
            fromPersonal = savedInstanceState.getBoolean("isfromperson", false);
            fromDetail = savedInstanceState.getBoolean("isfromDetail", false);
        } else {
            // On a fresh start the intent decides: a non-empty label marks a personal list unless
            // the screen was opened from a detail view, e.g. a label with isfromDetail false gives
            // fromPersonal true.
            if (getIntent() != null) {
                listType = getIntent().getIntExtra("type", 0);
                label = getIntent().getStringExtra("label");
                fromDetail = getIntent().getBooleanExtra("isfromDetail", false);
                if (!TextUtils.isEmpty(label) && !fromDetail) {
                    fromPersonal = true;
                }
            } else {
                listType = 0;
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.promotion_robmain, new FrameLayout(hostActivity), true);
        return contentView;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // initListView must run first, because loadCachedData may call appendItems, which sets the
        // adapter on listView.
        initListView();
        loadCachedData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read in onCreate, so the restored fragment requests the same
        // list.
        outState.putInt("type", listType);
        outState.putString("label", label);
        outState.putBoolean("isfromperson", fromPersonal);
        outState.putBoolean("isfromDetail", fromDetail);
    }

    @Override
    protected void initListView() {
        loadingIndicator = contentView.findViewById(R.id.asset_list_fullscreen_loading_indicator);

        listView = ((ListView) contentView.findViewById(android.R.id.list));
        listView.setScrollbarFadingEnabled(true);

        retryLayout = contentView.findViewById(R.id.retry_layout);
        retryButton = ((Button) contentView.findViewById(R.id.retry_button));
        retryButton.setOnClickListener(new RobMainRetryListener(this));
        emptyView = (TextView) contentView.findViewById(R.id.list_empty);

        listView.setOnItemClickListener(new RobMainItemClickListener(this));
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * Maps the type to a detail activity (0 to RobDetailGift, 1 to RobDetailOpenService, 2 to
     * RobDetailActivity) and passes the AppInfo under the extra_app key; other values do nothing.
     */
    protected void openDetail(int type, AppInfo app) {
        switch (type) {
        case 0:
            Intent intent = new Intent(hostActivity, RobDetailGift.class);
            intent.putExtra("extra_app", app);
            intent.putExtra("type", type);
            hostActivity.startActivity(intent);
            break;
        case 1:
            Intent serverIntent = new Intent(hostActivity, RobDetailOpenService.class);
            serverIntent.putExtra("extra_app", app);
            serverIntent.putExtra("type", type);
            hostActivity.startActivity(serverIntent);
            break;
        case 2:
            Intent qianghaoIntent = new Intent(hostActivity, RobDetailActivity.class);
            qianghaoIntent.putExtra("extra_app", app);
            qianghaoIntent.putExtra("type", type);
            hostActivity.startActivity(qianghaoIntent);
            break;
        default:
            break;
        }
    }

    private AbsListView.OnScrollListener scrollListener = new RobMainScrollListener(this);

    /**
     * Restarts from the first page: refreshing forces offset 0 and a 30-row request, and
     * noMoreData is cleared so requestPage is not blocked. If a request is still in flight,
     * requestPage returns without sending.
     */
    private void resetList() {
        loadingIndicator.setVisibility(View.VISIBLE);
        this.refreshing = true;
        this.pageOffset = 0;
        if (adapter != null) {
            adapter.clear();
        }
        this.noMoreData = false;
        requestPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void copyToClipboard(String text) {
        // Below Honeycomb only the older android.text ClipboardManager exists; both branches copy
        // the trimmed text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) hostActivity
                    .getSystemService(Activity.CLIPBOARD_SERVICE);
            clipboard.setText(text.trim());
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) hostActivity
                    .getSystemService(Activity.CLIPBOARD_SERVICE);
            clipboard.setText(text.trim());
        }
    }

    protected void loadCachedData() {
        ArrayList<AppInfo> data = null;
        // Personal lists skip the cache. For the general lists the matching cache file is parsed,
        // and for types 0 and 1 its digest is kept in cachedContent to compare with the first
        // response.
        if (!fromPersonal) {
            if (listType == 0) {
                data = requestManager.loadQianghaoCache(hostActivity,
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_activity_qianghao_list");
                cachedContent = FileMd5.md5Hex(new File(
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_activity_qianghao_list"));
            } else if (listType == 1) {
                data = requestManager.loadServerCache(hostActivity,
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_activity_server_list");
                cachedContent = FileMd5.md5Hex(new File(
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_activity_server_list"));
            } else if (listType == 2) {
                data = requestManager.loadGiftCache(hostActivity,
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_activity_gift_list");
            }
        }

        // Cached rows are shown at once through appendItems, which builds a new adapter because
        // refreshing is still true; the network request is sent either way.
        if (data != null && data.size() > 0) {
            usingCache = true;
            appendItems(data);
        }
        requestPage();

    }

    final void requestPage() {
        // Once a short page has arrived, no more pages are requested, except on a refresh.
        if (this.noMoreData && !refreshing) {
            return;
        }

        // Drops the call while a request is outstanding, so fast scrolling cannot ask for the same
        // offset twice.
        if (this.loadingInFlight) {
            return;
        }
        this.loadingInFlight = true;

        // A refresh starts at 0; a follow-up page starts after the rows already held, e.g. 30 held
        // rows give offset 30 and a request for 10.
        if (this.refreshing) {
            this.pageOffset = 0;
        } else {
            this.pageOffset = this.adapter.getDataCount();
        }

        int requestCount = refreshing ? 30 : pageSize;
        // General lists use requestRobList with a per-type request code. Personal lists use
        // requestPromotionList for types 0 and 2 only, so other types send nothing.
        if (!fromPersonal) {
            if (listType == 0) {
                requestManager.requestRobList(this.pageOffset, requestCount, listType, REQUEST_QIANGHAO_LIST,
                        handler);
            } else if (listType == 1) {
                requestManager.requestRobList(this.pageOffset, requestCount, listType, REQUEST_SERVER_LIST,
                        handler);
            } else if (listType == 2) {
                requestManager.requestRobList(this.pageOffset, requestCount, listType, REQUEST_GIFT_LIST,
                        handler);
            }
        } else {
            if (listType == 0) {
                requestManager.requestPromotionList(0, this.pageOffset, requestCount, REQUEST_GIFT_PROMO,
                        this.handler);
            } else if (listType == 2) {
                requestManager
                        .requestPromotionList(1, this.pageOffset, requestCount, REQUEST_SERVICE_LIST, this.handler);
            }
        }

    }

    private void appendItems(ArrayList<AppInfo> itemList) {
        int i;
        // On a refresh, or before any adapter exists, a new adapter over itemList replaces the old
        // rows. Later pages are appended with change notification held off until all rows are
        // added, giving a single redraw.
        if (adapter == null || refreshing) {
            adapter = new RobListAdapter(hostActivity, itemList);
            adapter.setMode(listType);
            listView.setAdapter(adapter);
            adapter.setShowWonNumber(fromPersonal);
        } else {
            if (itemList != null) {
                int size = itemList.size();
                adapter.setNotifyOnChange(false);
                for (i = 0; i < size; i++) {
                    adapter.add(itemList.get(i));
                }
                adapter.setNotifyOnChange(true);
                adapter.notifyDataSetChanged();
            }
        }

        // A page that is null, empty or shorter than pageSize ends paging; e.g. 7 rows against 10
        // sets noMoreData and hides the load-more row.
        if (itemList == null || (itemList != null && itemList.size() == 0) || itemList.size() < this.pageSize) {
            this.noMoreData = true;
            adapter.hideLoadMore();
        }

        // The empty view appears only when the adapter has no rows; personal lists of type 0 or 2
        // get their own message.
        if (listView != null && listView.getAdapter() != null && listView.getAdapter().isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            if (fromPersonal) {
                if (listType == 0) {
                    emptyView.setText("你还没有抢到号哦，继续加油");
                } else if (listType == 2) {
                    emptyView.setText("你还没有抢到礼包哦，继续加油");
                }
            }
        }
        loadingIndicator.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // 如果请求成功，隐藏retryLayout
        if (retryLayout.getVisibility() == View.VISIBLE)
            retryLayout.setVisibility(View.GONE);

    }

    /**
     * Clears loadingInFlight so a later request can go out. While the fullscreen indicator still
     * shows, the failed request is kept in lastResponse and the retry layout replaces the
     * indicator; otherwise only a low-speed toast appears, and only for requestType 1.
     */
    protected void handleNetworkError(Message msg) {
        this.loadingInFlight = false;

        if (loadingIndicator.getVisibility() == View.VISIBLE) {
            lastResponse = (HttpRequest) msg.obj;
            loadingIndicator.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
        } else {
            HttpRequest request = (HttpRequest) msg.obj;
            if (request.requestType == 1) {
                PackageUtils.showShortToastRes(hostActivity, R.string.low_speed);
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

    protected void handleResponse(Message msg) {
        // The errorCode holds the request code, which selects the parser, the cache file and the
        // sourceType tag applied to each item.
        HttpRequest request = (HttpRequest) msg.obj;
        ArrayList<AppInfo> data;
        switch (request.errorCode) {
        case REQUEST_QIANGHAO_LIST:
            if (refreshing) {
                // The cache write is asynchronous, so the MD5 taken next is computed from the
                // response text rather than the file.
                CacheFileManager
                        .getInstance()
                        .writeFileAsync("/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_activity_qianghao_list",
                                (String) request.result);
            }
            data = XmlParser.parseRobApps((String) request.result, hostActivity);
            // Only the first response is digested, to compare with cachedContent.
            if (refreshing) {
                freshContent = FileMd5.md5Hex((String) request.result);
            }
            if (data != null) {
                Iterator<AppInfo> it = data.iterator();
                while (it.hasNext()) {
                    AppInfo appInfo = it.next();
                    appInfo.sourceType = 55;
                }
                // This is the first response after cached rows were shown. If its digest equals
                // the cached file's, the cached rows stay and this data is dropped; otherwise
                // appendItems, still refreshing, rebuilds the list from it. usingCache is cleared
                // so later pages append normally.
                if (usingCache) {
                    usingCache = false;
                    if (freshContent != null && cachedContent != null && freshContent.equals(cachedContent)) {
                    } else {
                        appendItems(data);
                    }
                } else {
                    appendItems(data);
                }
            }
            break;
        case REQUEST_SERVER_LIST:
            if (refreshing) {
                CacheFileManager
                        .getInstance()
                        .writeFileAsync("/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_activity_server_list",
                                (String) request.result);
            }
            data = XmlParser.parseServerApps((String) request.result, hostActivity);
            if (refreshing) {
                freshContent = FileMd5.md5Hex((String) request.result);
            }
            if (data != null) {
                Iterator<AppInfo> it = data.iterator();
                while (it.hasNext()) {
                    AppInfo appInfo = it.next();
                    appInfo.sourceType = 57;
                }
                if (usingCache) {
                    usingCache = false;
                    if (freshContent != null && cachedContent != null && freshContent.equals(cachedContent)) {
                    } else {
                        appendItems(data);
                    }
                } else {
                    appendItems(data);
                }
            }
            break;
        case REQUEST_GIFT_LIST:
            // No digest is kept for the gift list, so its first response always goes through
            // appendItems and, while refreshing, rebuilds the list.
            data = XmlParser.parseGiftApps((String) request.result, hostActivity);
            if (refreshing) {
                CacheFileManager
                        .getInstance()
                        .writeFileAsync("/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_activity_gift_list",
                                (String) request.result);
            }
            if (data != null) {
                Iterator<AppInfo> it = data.iterator();
                while (it.hasNext()) {
                    AppInfo appInfo = it.next();
                    appInfo.sourceType = 56;
                }
                appendItems(data);
            }
            break;
        case REQUEST_GIFT_PROMO:
            // Personal lists are neither cached nor tagged with a sourceType.
            data = XmlParser.parseRobList((String) request.result);
            if (data != null) {
                appendItems(data);
            }
            break;
        case REQUEST_SERVICE_LIST:
            data = XmlParser.parseIndexedApps((String) request.result);
            if (data != null) {
                appendItems(data);
            }
            break;
        default:
            break;
        }
        // Both flags are cleared after any response, even one with an unmatched code, so the next
        // scroll requests the following page.
        this.loadingInFlight = false;
        refreshing = false;

    }

}

/*
 * Builds the home screen: a list of recommended apps with a header above it that holds an
 * auto-scrolling banner, two subject images, shortcut buttons and a guess-like panel. Setup first
 * shows any cached response read from disk and records that file's MD5, then requests fresh data
 * through OnlineManager with callbackHandler as the reply target. When a reply reaches
 * handleCacheMessage, it is written back to its cache file, and the section is redrawn unless the
 * cached copy is on screen and its MD5 matches the reply's. The fromCache flags and the cache/new
 * MD5 pairs are the state shared between loadCachedData and handleCacheMessage. Entries 0 and 1 of
 * the subject list fill the two header images, and entries 2 to 6 are inserted as rows into the
 * recommend list. onResume and onPause start and stop the banner scroll and register and
 * unregister a downloads observer that posts delayed refreshes to refreshHandler.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.activity.ActivityListApp;
import com.zenlalio.android.gamecenter.activity.NetGameActivity;
import com.zenlalio.android.gamecenter.adapter.HomeListAdapter;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.cache.CacheFileManager;
import com.zenlalio.android.gamecenter.digest.FileMd5;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.fragment.banner.AutoScrollBanner;
import com.zenlalio.android.gamecenter.fragment.banner.BannerView;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.EntryBase;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.c.PageParams;
import com.zenlalio.android.gamecenter.util.AppUtils;
import com.zenlalio.android.gamecenter.util.DeviceInfo;
import com.zenlalio.android.gamecenter.widget.ScreenPointLayout;
import com.zenlalio.android.gamecenter.widget.SlowSpeedGallery;
import com.zenlalio.android.gamecenter.xml.XmlParser;
import com.zenlalio.appdata.AppDataAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the single click listener for the header buttons, the two subject images and the retry
 * button, and as the item listener for the list rows.
 */
public class FragmentMain2 extends VpiFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG6 = "FragmentMain2";
    /**
     * Request codes handed to OnlineManager. Each reply carries its code in errorCode, and
     * handleCacheMessage and handleNetworkMessage switch on that field to tell which request it
     * answers.
     */
    public static final int MSG_BANNER_LIST = 105;
    public static final int MSG_BANNER_EXTRA = 106;
    public static final int MSG_BANNER_SECONDARY = 107;
    public static final int MSG_BANNER_TERTIARY = 108;
    public static final int MSG_SUBJECT_LIST = 109;
    public static final int MSG_RECOMMEND_LIST = 110;
    public static final int MSG_GUESS_LIKE = 111;
    /**
     * Same value as MSG_RECOMMEND_LIST (110). HomeContentObserver uses it as the what of the
     * delayed messages it posts to refreshHandler, and its hasMessages check keeps at most one
     * such message pending.
     */
    public static final int MSG_RECOMMEND_RETRY = 110;

    /**
     * The request last passed to handleNetworkMessage; each banner branch there hands it to
     * bindLoader.
     */
    private HttpManager.HttpRequest currentResponse = null;
    /**
     * The MD5 hex of the recommend cache file as it was when loadCachedData read it. It is
     * compared with recommendNewText, the MD5 of the latest first-page reply. recommendFromCache
     * is true only while the cached list is on screen and no reply has yet been handled.
     */
    private String recommendCacheText = null;
    private String recommendNewText = null;
    private boolean recommendFromCache = false;

    /**
     * The subject-list counterparts of the recommend fields above, set in loadCachedData and
     * consumed by the MSG_SUBJECT_LIST branch of handleCacheMessage.
     */
    private String subjectCacheText = null;
    private String subjectNewText = null;
    private boolean subjectFromCache = false;

    /**
     * The banner counterparts of the recommend fields above, set in loadCachedData and consumed by
     * the MSG_BANNER_LIST branch of handleCacheMessage.
     */
    private String bannerCacheText = null;
    private String bannerNewText = null;
    private boolean bannerFromCache = false;

    /**
     * initViews inflates the header only when this is true. headerView stays null otherwise, and
     * initBannerView and showSecondBanner then do nothing.
     */
    private boolean showHeader = true;
    protected boolean headerVisible = false;
    private Handler handler;
    private LayoutInflater layoutInflater;
    private OnlineManager onlineManager;
    /**
     * Passed with every OnlineManager request made here, so all replies arrive through it.
     */
    private Handler callbackHandler;
    private ListView listView5;
    private View headerView;

    /**
     * Created only in initBannerView, as an AutoScrollBanner. onResume, onPause and showBanner
     * cast it to AutoScrollBanner, so any value given through setBannerAdapter must be of that
     * class.
     */
    private BannerView bannerAdapter;
    private BannerView bannerAdapterExtra;
    private BannerView bannerAdapterSecondary;
    private BannerView bannerAdapterTertiary;
    private BannerView subjectAdapter;
    HomeListAdapter recommendAdapter;
    private BannerView guessLikeAdapter;

    private HomeContentObserver contentObserver;
    private View retryLayout;
    private Button retryButton;
    private LinearLayout infoContainer;
    private LinearLayout exerciseContainer;
    private LinearLayout specialSubjectContainer;
    private LinearLayout onlineGameContainer;
    private LinearLayout chessContainer;
    private RelativeLayout guessLikeLayout;
    /**
     * Supplies the page and page size for the recommend and guess-like requests. Page 0 is the
     * first page: only page 0 rewrites the cache, and any other page appends rows to the existing
     * adapter.
     */
    PageParams paramProvider;
    /**
     * Replaced by every subject reply, even when the header is not redrawn. showSecondBanner uses
     * its first two entries, and insertBannerItems turns entries 2 to 6 into list rows.
     */
    private ArrayList<EntryBase> subjectList;

    /**
     * Set only from the cache in loadCachedData. On a recommend failure, handleNetworkMessage
     * checks it to decide whether the retry view is needed.
     */
    private ArrayList<AppInfo> recommendList;

    /**
     * Registered in setupContent for package added, removed and changed broadcasts and for the
     * package-status action, and unregistered in onDestroy.
     */
    private final BroadcastReceiver networkReceiver = new Main2DataChangeReceiver(
            FragmentMain2.this);
    private AbsListView.OnScrollListener scrollListener = new MainListScrollListener(
            FragmentMain2.this);

    /**
     * Receives the refresh messages that HomeContentObserver posts after a change in the downloads
     * data.
     */
    private Handler refreshHandler = new MainRefreshHandler(FragmentMain2.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creates the objects that must exist before the view: the manager used by every request,
        // the reply handler, and the downloads observer that onResume registers.
        super.onCreate(savedInstanceState);
        onlineManager = OnlineManager.getInstance(hostActivity);
        callbackHandler = new Main2MessageHandler(this);
        contentObserver = new HomeContentObserver(hostActivity);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Kept so that initViews can inflate the list header later.
        layoutInflater = inflater;
        // With attachToRoot true, inflate returns the new FrameLayout, so the content view is that
        // frame wrapping the layout.
        return inflater.inflate(R.layout.fragment_main2, new FrameLayout(
                hostActivity), true);
    }

    private void initBannerView() {
        // The header must already be inflated; it supplies the gallery, the page-dot layout and
        // the reload layout that the auto-scrolling banner drives.
        if (headerView != null) {
            SlowSpeedGallery banner = (SlowSpeedGallery) headerView.findViewById(R.id.banner);
            ScreenPointLayout screePoint = (ScreenPointLayout) headerView.findViewById(R.id.screenPoint);
            LinearLayout reloadLayout = (LinearLayout) headerView.findViewById(R.id.reloadLayout);
            bannerAdapter = new AutoScrollBanner(hostActivity, banner, screePoint, reloadLayout);
        }
    }

    private void unregisterNetworkReceiver() {
        // unregisterReceiver throws if the receiver is not registered. Catching that lets
        // onDestroy finish even when setupContent never ran.
        try {
            hostActivity.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
    }

    private void registerNetworkReceiver() {
        IntentFilter packageFilter = new IntentFilter(
                "android.intent.action.PACKAGE_ADDED");
        packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        packageFilter.addAction("android.intent.action.PACKAGE_CHANGED");
        // Package broadcasts carry a package: data URI, so the filter must declare that scheme or
        // they will not match.
        packageFilter.addDataScheme("package");
        hostActivity.registerReceiver(networkReceiver, packageFilter);
        // The status action is given a second filter with no data scheme. A filter that declares a
        // scheme does not match an intent without data.
        packageFilter = new IntentFilter(
                GameCenterConstants.ACTION_PACKAGE_STATUS_CHANGED);
        hostActivity.registerReceiver(networkReceiver, packageFilter);
    }

    @Override
    protected void setupContent(Bundle arguments) {
        // Created before loadCachedData, which reads its page and page size.
        paramProvider = new PageParams();
        // Must run before loadCachedData, because the show methods it calls use listView5,
        // headerView and bannerAdapter, which are set here.
        initViews();
        handler = new Handler();
        loadCachedData();
        registerNetworkReceiver();
    }

    private void initViews() {
        loadingView = contentView
                .findViewById(R.id.asset_list_fullscreen_loading_indicator);
        listView5 = (ListView) contentView.findViewById(R.id.mlistview);
        listView5.setOnScrollListener(scrollListener);
        listView5.setOnItemClickListener(this);
        // Scrollbar fading is turned on through reflection, and only above SDK level 4. Any
        // failure is printed and then ignored, so the list still works without it.
        if (DeviceInfo.getSdkVersionInt() > 4) {
            try {
                Method fadingMethod = listView5.getClass().getMethod("setScrollbarFadingEnabled",
                        new Class[]{boolean.class});
                fadingMethod.invoke(listView5, new Object[]{Boolean.valueOf(true)});
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        retryLayout = contentView.findViewById(R.id.retry_layout);
        retryButton = (Button) contentView.findViewById(R.id.retry_button);
        if (retryButton != null) {
            retryButton.setOnClickListener(this);
        }
        if (showHeader) {
            // Inflated with no parent and added as a list header before any adapter is set. That
            // order is required by addHeaderView on older platform versions.
            headerView = layoutInflater.inflate(R.layout.home_listview_header_layout, null);
            listView5.addHeaderView(headerView);
            initBannerView();

            // header 中的入口按钮
            infoContainer = (LinearLayout) headerView.findViewById(R.id.info_btn_container);
            // 8 is View.GONE. The info button is hidden, although it still receives the click
            // listener below.
            infoContainer.setVisibility(8);
            exerciseContainer = (LinearLayout) headerView.findViewById(R.id.exercise_btn_container);
            specialSubjectContainer = (LinearLayout) headerView.findViewById(R.id.special_subject_container);
            onlineGameContainer = (LinearLayout) headerView.findViewById(R.id.online_game_container);
            chessContainer = (LinearLayout) headerView.findViewById(R.id.chess_btn_container);

            infoContainer.setOnClickListener(this);
            exerciseContainer.setOnClickListener(this);
            specialSubjectContainer.setOnClickListener(this);
            onlineGameContainer.setOnClickListener(this);
            chessContainer.setOnClickListener(this);
            guessLikeLayout = (RelativeLayout) headerView.findViewById(R.id.layout_guess_like);
        }
    }

    /**
     * For each section this reads the cache, records the file's MD5, shows the cached data if any,
     * and marks the section as shown from cache; then it sends the network request. The retry
     * button calls it again, which repeats every request.
     */
    private void loadCachedData() {

        // Banner_list 处理 入口1
        ArrayList<EntryBase> bannerLists = onlineManager.getCachedEntries(hostActivity,
                "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_home_banner_list");
        // The MD5 is taken from the file before the request is sent, so a later reply can be
        // compared with what is on screen.
        bannerCacheText = FileMd5.md5Hex(new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_home_banner_list"));
        if (bannerLists != null && bannerLists.size() > 0) {
            bannerFromCache = true;
            showBanner(bannerAdapter, bannerLists);
        }
        // 获初始化网络数据
        onlineManager.requestBannerList(MSG_BANNER_LIST, callbackHandler);

        // Subject_list 处理 入口2
        subjectList = onlineManager.getCachedEntries(hostActivity,
                "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_home_subject_a_list");
        subjectCacheText = FileMd5.md5Hex(new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_home_subject_a_list"));
        if (subjectList != null && subjectList.size() > 0) {
            subjectFromCache = true;
            showSecondBanner(subjectList);
        }
        // 获初始化网络数据
        onlineManager.requestSubjectList(MSG_SUBJECT_LIST, callbackHandler);

        // 获取guess like
        onlineManager.requestGuessLike(paramProvider.getPage(), paramProvider.getPageSize(),
                MSG_GUESS_LIKE, callbackHandler);

        // Recommend_list 处理 入口3
        recommendList = onlineManager.loadCachedList(hostActivity,
                "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_recommand_res_list");
        recommendCacheText = FileMd5.md5Hex(new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_recommand_res_list"));
        if (recommendList != null && recommendList.size() > 0) {
            recommendFromCache = true;
            showRecommendList(recommendList);
        }

        // 获初始化网络数据
        requestNetworkData();
    }

    /**
     * Requests one page of recommended apps at the current page and size. The reply comes back
     * through callbackHandler with MSG_RECOMMEND_LIST as its code.
     */
    final void requestNetworkData() {
        onlineManager.requestRecommendList(
                paramProvider.getPage(), paramProvider.getPageSize(),
                MSG_RECOMMEND_LIST, callbackHandler);
    }

    /**
     * Tags every row with source type 105 and drops hidden apps. If an adapter exists and the page
     * is not 0, the rows are appended; otherwise a new adapter is built, with subject rows
     * inserted into it.
     */
    private void showRecommendList(ArrayList<AppInfo> appList) {
        if ((appList != null) && (appList.size() != 0)) {
            if (appList != null && appList.size() > 0) {
                for (int i = 0; i < appList.size(); i++) {
                    appList.get(i).sourceType = 105;
                }
            }
            removeHiddenItems(appList);
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            listView5.setVisibility(View.VISIBLE);

            // For example, on page 0 the adapter is always replaced, even if it exists. On page 2
            // with an adapter in place, the new rows are added to the end.
            if ((recommendAdapter != null) && (paramProvider.getPage() != 0)) {
                recommendAdapter.addItems(appList);
                recommendAdapter.notifyDataSetChanged();
            } else {
                recommendAdapter = new HomeListAdapter(hostActivity, appList);
                insertBannerItems();
                listView5.setAdapter(recommendAdapter);
                recommendAdapter.setFragment(this);
            }
        } else {
            // An empty or null page ends paging: the footer is hidden and the existing rows stay;
            // with no rows at all the retry view shows.
            if (recommendAdapter != null) {
                recommendAdapter.hideFooter();
                recommendAdapter.notifyDataSetChanged();
            } else {
                showEmptyState(appList);
            }
        }
    }

    /**
     * Inserts subject entries 2 to 6 at positions 3, 8, 14, 21 and 29. Each insert needs the list
     * to have enough entries and the adapter to hold more rows than the target position at the
     * time of its check. For example, with 20 apps and 5 entries, entries 2, 3 and 4 go to
     * positions 3, 8 and 14, as long as getDataSize stays above each position. This runs only when
     * a fresh adapter is built, so later pages get no subject rows.
     */
    private void insertBannerItems() {
        if (subjectList != null) {
            if (subjectList.size() >= 3) {
                if (recommendAdapter.getDataSize() > 3) {
                    recommendAdapter.insertItem(3, subjectList.get(2));
                }
            }

            if (subjectList.size() >= 4) {
                if (recommendAdapter.getDataSize() > 8) {
                    recommendAdapter.insertItem(8, subjectList.get(3));
                }
            }

            if (subjectList.size() >= 5) {
                if (recommendAdapter.getDataSize() > 14) {
                    recommendAdapter.insertItem(14, subjectList.get(4));
                }
            }

            if (subjectList.size() >= 6) {
                if (recommendAdapter.getDataSize() > 21) {
                    recommendAdapter.insertItem(21, subjectList.get(5));
                }
            }

            if (subjectList.size() >= 7) {
                if (recommendAdapter.getDataSize() > 29) {
                    recommendAdapter.insertItem(29, subjectList.get(6));
                }
            }
        }
    }

    /**
     * The parameter shadows the field. An empty or null list leaves the current items in place,
     * but the field's banner is still told to start scrolling.
     */
    private void showBanner(BannerView bannerAdapter,
                            ArrayList<EntryBase> lists) {
        if (bannerAdapter != null) {
            if ((lists != null) && (lists.size() > 0)) {
                bannerAdapter.setItems(lists);
            }
            if (this.bannerAdapter != null) {
                ((AutoScrollBanner) this.bannerAdapter).startAutoScroll();
            }
        }
    }

    /**
     * Handles the failure path. For the banner and subject codes, the request goes to the matching
     * BannerView's bindLoader. For the recommend code or 404, the retry view is shown, but only if
     * no cached recommend list exists.
     */
    protected void handleNetworkMessage(Message msg) {
        HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;
        currentResponse = (HttpManager.HttpRequest) msg.obj;
        switch (request.errorCode) {
            case MSG_BANNER_LIST:
                bannerAdapter.bindLoader(currentResponse);
                break;

            case MSG_BANNER_EXTRA:
                bannerAdapterExtra.bindLoader(currentResponse);
                break;

            case MSG_BANNER_SECONDARY:
                bannerAdapterSecondary.bindLoader(currentResponse);
                break;

            case MSG_BANNER_TERTIARY:
                bannerAdapterTertiary.bindLoader(currentResponse);
                break;

            case MSG_SUBJECT_LIST:
                subjectAdapter.bindLoader(currentResponse);
                break;

            case MSG_RECOMMEND_LIST:
                showEmptyState(recommendList);
                break;

            case 404:
                showEmptyState(recommendList);
                break;
        }

    }

    /**
     * Does nothing when the list has rows, so cached content stays visible after a failed request.
     * Otherwise it swaps the loading indicator for the retry view.
     */
    private void showEmptyState(List<AppInfo> appList) {

        if ((appList == null) || (appList.size() == 0)) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (retryLayout != null) {
                retryLayout.setVisibility(View.VISIBLE);
            }
            if (retryButton != null) {
                retryButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles a reply, dispatching on its request code. The redraw rule is the same in every
     * cached section. If the cached copy is on screen, the first reply redraws only when either
     * MD5 is null or the two differ, and it then clears the flag. After that, every reply redraws.
     */
    protected void handleCacheMessage(Message msg) {
        switch (((HttpManager.HttpRequest) msg.obj).errorCode) {
            case MSG_BANNER_LIST: // banner处理，入口1
                HttpManager.HttpRequest bannerRequest = (HttpManager.HttpRequest) msg.obj;
                // The write is asynchronous, so the new MD5 is taken from the reply text rather
                // than from the file, which may still hold the old content.
                CacheFileManager.getInstance().writeFileAsync(
                        "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_home_banner_list",
                        (String) bannerRequest.result);
                // Banner entries at position 1 get source type 1 on their app before they are
                // shown.
                ArrayList<EntryBase> bannerLists = XmlParser.parseObjectList((String) bannerRequest.result,
                        hostActivity);
                bannerNewText = FileMd5.md5Hex((String) bannerRequest.result);
                if (bannerLists != null) {
                    for (EntryBase bannList : bannerLists) {
                        if (bannList.position == 1) {
                            bannList.app.sourceType = 1;
                        }
                    }
                    // For example, if the cache shows a banner and the reply's MD5 equals
                    // bannerCacheText, the flag is cleared and nothing is redrawn. If the MD5s
                    // differ, the new items replace the cached ones.
                    if (bannerFromCache) {
                        bannerFromCache = false;
                        if ((bannerNewText == null)
                                || (bannerCacheText == null)
                                || (!bannerNewText.equals(bannerCacheText))) {
                            showBanner(bannerAdapter, bannerLists);
                        }
                    } else {
                        showBanner(bannerAdapter, bannerLists);
                    }
                }

                break;
            case MSG_BANNER_EXTRA:
                break;
            case MSG_BANNER_SECONDARY:
                break;
            case MSG_BANNER_TERTIARY:
                break;
            case MSG_SUBJECT_LIST: /** 双入口的处理，入口2 */
                HttpManager.HttpRequest subjectRequest = (HttpManager.HttpRequest) msg.obj;
                CacheFileManager.getInstance()
                        .writeFileAsync("/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_home_subject_a_list",
                                (String) subjectRequest.result);
                // Assigned even when the header is not redrawn, so the next fresh recommend
                // adapter inserts rows from the newest list.
                subjectList = XmlParser.parseObjectList((String) subjectRequest.result, hostActivity);

                subjectNewText = FileMd5.md5Hex((String) subjectRequest.result);

                if (subjectFromCache) {
                    subjectFromCache = false;
                    if ((subjectNewText == null)
                            || (subjectCacheText == null)
                            || (!subjectNewText.equals(subjectCacheText))) {
                        if (subjectList != null) {
                            showSecondBanner(subjectList);
                        }
                    }
                } else {
                    if (subjectList != null) {
                        showSecondBanner(subjectList);
                    }
                }

                break;
            case MSG_RECOMMEND_LIST: /** 应用推荐的处理， 入口3 */
                HttpManager.HttpRequest recommendRequest = (HttpManager.HttpRequest) msg.obj;
                /** 只有第一页时才重新写缓存 */
                if (paramProvider.getPage() == 0) {
                    CacheFileManager.getInstance().writeFileAsync(
                            "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_recommand_res_list",
                            (String) recommendRequest.result);
                }
                ArrayList<AppInfo> appLists = XmlParser.parseAppList(
                        (String) recommendRequest.result, hostActivity);

                // recommendNewText is updated only for page 0. For other pages it keeps its last
                // value, which by then is used only if recommendFromCache is still true.
                if (paramProvider.getPage() == 0) {
                    recommendNewText = FileMd5.md5Hex((String) recommendRequest.result);
                }
                // An empty or unparsable page still reaches showRecommendList, where it hides the
                // footer or shows the retry view.
                if (recommendFromCache) {
                    recommendFromCache = false;
                    if ((recommendNewText == null)
                            || (recommendCacheText == null)
                            || (!recommendNewText.equals(recommendCacheText))) {

                        showRecommendList(appLists);
                    }
                } else {
                    showRecommendList(appLists);
                }
                break;
            case MSG_GUESS_LIKE:/** 猜你喜欢的处理， 入口4 */
                HttpManager.HttpRequest guessLike = (HttpManager.HttpRequest) msg.obj;

                ArrayList<AppInfo> likeAppList = XmlParser.parseAppList(
                        (String) guessLike.result, hostActivity);

                // The panel appears, and the reply is cached, only when at least one app parses.
                // Otherwise the panel is hidden.
                if (likeAppList != null && likeAppList.size() > 0) {
                    CacheFileManager.getInstance().writeFileAsync(
                            "/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_home_guess_like",
                            (String) guessLike.result);
                    // Builds a rounded background with a 3.0 corner radius: a darker grey (225)
                    // while pressed and enabled, and a lighter grey (250) otherwise.
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    RoundRectShape rr2 = AppUtils.createRoundRectShape(hostActivity, 3.0F);
                    ShapeDrawable drawable1 = new ShapeDrawable(rr2);
                    drawable1.getPaint().setColor(Color.rgb(225, 225, 225));
                    ShapeDrawable drawable2 = new ShapeDrawable(rr2);
                    drawable2.getPaint().setColor(Color.rgb(250, 250, 250));

                    stateListDrawable
                            .addState(
                                    new int[]{android.R.attr.state_pressed,
                                            android.R.attr.state_enabled},
                                    drawable1);
                    // The empty state set matches any state. It is added last because a
                    // StateListDrawable uses the first entry that matches.
                    stateListDrawable.addState(new int[]{}, drawable2);

                    guessLikeLayout.setVisibility(View.VISIBLE);
                    guessLikeLayout.setBackgroundDrawable(stateListDrawable);
                    guessLikeLayout.setOnClickListener(new MainGuessLikeClickListener(this));

                } else {
                    guessLikeLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Removal goes through the iterator, so the list can shrink while it is being walked. Null
     * entries are kept.
     */
    private void removeHiddenItems(ArrayList<AppInfo> appList) {
        if (appList != null) {
            Iterator<AppInfo> iterator = appList.iterator();
            while (iterator.hasNext()) {
                AppInfo appInfo = iterator.next();
                if ((appInfo != null) && appInfo.hidden)
                    iterator.remove();
            }
        }
    }

    /**
     * Fills the two header images from entries 0 and 1, each at least half the screen width.
     * Nothing happens if the list is empty or there is no header.
     */
    private void showSecondBanner(ArrayList<EntryBase> lists) {// 双入口显示
        if ((lists != null) && (lists.size() > 0) && headerView != null) {
            String filePath;

            DisplayMetrics dm = new DisplayMetrics();
            hostActivity.getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            int width = dm.widthPixels;
            // Half the screen width in pixels, plus 10; for example, a 720 px wide screen
            // gives 360 + 10 = 370.
            int imageWidth = (int) (width / 2) + 10;

            if (lists.size() >= 1) {
                ImageView imageF = (ImageView) headerView
                        .findViewById(R.id.second_banner_imageview_f);
                EntryBase bannerListF = lists.get(0);
                imageF.setMinimumWidth(imageWidth);
                imageF.setTag(bannerListF);
                imageF.setOnClickListener(this);
                // For the first slot, position 2 uses the category image and any other position
                // uses the app icon.
                if (bannerListF.position == 2) {
                    filePath = bannerListF.category.imageUrl;
                } else {
                    filePath = bannerListF.app.iconUrl;
                }
                // If the path is null, no load is started and the view keeps whatever image it
                // had.
                if (filePath != null) {
                    ImageLoader.getInstance().displayImage(filePath, imageF, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build(),
                            null);
                }
            }

            if (lists.size() >= 2) {
                EntryBase bannerListS = lists.get(1);
                ImageView imageS = (ImageView) headerView
                        .findViewById(R.id.second_banner_imageview_s);
                imageS.setMinimumWidth(imageWidth);
                imageS.setTag(bannerListS);
                imageS.setOnClickListener(this);
                // The second slot also maps position 6 to the author image and position 7 to the
                // section image; any other position uses the app icon.
                if (bannerListS.position == 2) {
                    filePath = bannerListS.category.imageUrl;
                } else if (bannerListS.position == 6) {
                    filePath = bannerListS.author.imageUrl;
                } else if (bannerListS.position == 7) {
                    filePath = bannerListS.section.imageUrl;
                } else {
                    filePath = bannerListS.app.iconUrl;
                }
                if (filePath != null) {
                    ImageLoader.getInstance().displayImage(filePath, imageS, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build(),
                            null);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the receiver registration made in setupContent.
        unregisterNetworkReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the banner scroll that onPause stopped, and redraws the rows so that download
        // state changed while paused is shown.
        if (bannerAdapter != null) {
            ((AutoScrollBanner) bannerAdapter).startAutoScroll();
        }
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
        // 注册downloads database监听
        hostActivity.getContentResolver().registerContentObserver(
                DownloadsContract.CONTENT_URI, true, contentObserver);

        // 立刻刷新一遍
        contentObserver.requestRefresh(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner scroll while the screen is not visible.
        if (this.bannerAdapter != null) {
            ((AutoScrollBanner) this.bannerAdapter).stopAutoScroll();
        }
        // 注销 downloads database监听
        if (contentObserver != null) {
            contentObserver.unregisterObserver();
        }
    }

    /**
     * onResume and onPause cast this value to AutoScrollBanner.
     */
    public void setBannerAdapter(BannerView bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
    }

    public BannerView getBannerAdapter() {
        return bannerAdapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.info_btn_container: // 新闻咨询模块
                intent = new Intent(hostActivity,
                        VpiTabInformation.class);
                hostActivity.startActivity(intent);
                break;
            case R.id.exercise_btn_container: // 活动模块
                intent = new Intent(hostActivity, VpiTabPromotion.class);
                hostActivity.startActivity(intent);
                break;
            case R.id.special_subject_container: // 专题
                intent = new Intent(hostActivity, VpiTabspecial.class);
                hostActivity.startActivity(intent);
                break;
            // The tag was set in showSecondBanner. The last argument is the slot index: 0 for the
            // first image and 1 for the second.
            case R.id.second_banner_imageview_f: { // 双入口前入口
                EntryBase entry = (EntryBase) view.getTag();
                AppUtils.handleItemClick(entry.position, entry,
                        hostActivity, "homesub", 0);
            }
            break;
            case R.id.second_banner_imageview_s: { // 双入口后入口
                EntryBase entry = (EntryBase) view.getTag();
                AppUtils.handleItemClick(entry.position, entry,
                        hostActivity, "homesub", 1);
            }
            break;
            case R.id.online_game_container: { // 网络游戏
                // The online-game list is opened with id -2 and a new-task flag. Unlike the other
                // buttons, it is started through the fragment rather than through the host
                // activity.
                Intent netGameIntent = new Intent();
                netGameIntent.putExtra("_id", -2);
                netGameIntent.putExtra("type", "app.list.network");
                netGameIntent.putExtra("IsShowSpecialHeader", true);
                netGameIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                netGameIntent.setClassName(hostActivity, NetGameActivity.class.getName());
                netGameIntent.putExtra("label", getResources().getString(R.string.online_game_text));
                startActivity(netGameIntent);
            }
            break;
            case R.id.chess_btn_container: { // 棋牌
                Intent chessIntent = new Intent(hostActivity, ActivityListApp.class);
                chessIntent.putExtra("type", "app.list.chess");
                chessIntent.putExtra("label", hostActivity.getString(R.string.chess_game));
                hostActivity.startActivity(chessIntent);
            }
            break;
            case R.id.retry_button: // Retry, 断网模式
                // Shows the loader and hides the retry view, then repeats the whole
                // cache-and-request sequence. The page is not reset.
                loadingView.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.GONE);
                loadCachedData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        // position 含 header，所以减一
        Object obj = recommendAdapter.getItem(position - 1);
        if (obj != null) {
            if (AppInfo.class.isInstance(obj)) {
                AppInfo app = (AppInfo) obj;
                // Rows opened from the list are tagged with source type 102. The logged position
                // includes the header offset.
                app.sourceType = 102;
                Map map = new HashMap();
                map.put("position", String.valueOf(position));
                map.put("appName", app.name);
                AppDataAgent.onEvent(hostActivity, "homelistlook", map);
                Intent it = new Intent();
                it.setClassName(hostActivity, VpiDetailApp.class.getName());
                it.putExtra("extra_app", app);
                hostActivity.startActivity(it);
            }
            // Inserted subject rows are EntryBase objects; they go through handleItemClick with
            // the raw list position.
            if (EntryBase.class.isInstance(obj)) {
                EntryBase entry = (EntryBase) obj;
                AppUtils.handleItemClick(entry.position, entry,
                        hostActivity, "homesub", position);
            }
        }
    }

    /**
     * 监听数据库变化，主要是监听下载APP数据变化
     */
    class HomeContentObserver extends ContentObserver {
        /**
         * Kept for unregistering, since the observer is registered through the host activity's
         * content resolver.
         */
        private final Context context;

        public HomeContentObserver(Context context) {
            // Handler() binds to the thread that constructs the observer, so onChange is delivered
            // on that thread's looper.
            super(new Handler());
            this.context = context;
        }

        private void unregisterObserver() {
            context.getContentResolver().unregisterContentObserver(this);
        }

        /**
         * Coalesces bursts of download updates. The first change schedules a refresh 500 ms later,
         * and further changes are dropped while it is pending.
         */
        @Override
        public void onChange(boolean selfChange) {
            if (refreshHandler != null) {
                synchronized (refreshHandler) {
                    if (!refreshHandler
                            .hasMessages(FragmentMain2.MSG_RECOMMEND_RETRY)) {
                        refreshHandler.sendEmptyMessageDelayed(
                                FragmentMain2.MSG_RECOMMEND_RETRY, 500);
                    }
                }
            }
        }

        /**
         * Same rule as onChange, but with a 100 ms delay. If a 500 ms message is already pending,
         * no earlier refresh is added.
         */
        public void requestRefresh(boolean ignore){
            if (refreshHandler != null) {
                synchronized (refreshHandler) {
                    if (!refreshHandler
                            .hasMessages(FragmentMain2.MSG_RECOMMEND_RETRY)) {
                        refreshHandler.sendEmptyMessageDelayed(
                                FragmentMain2.MSG_RECOMMEND_RETRY, 100);
                    }
                }
            }
        }
    }

    /**
     * Gives other classes access to the handler that the download observer posts its refresh
     * messages to.
     */
    public Handler getRefreshHandler() {
        return refreshHandler;
    }

    static class ViewHolder {
        private TextView titleView;
    }
}

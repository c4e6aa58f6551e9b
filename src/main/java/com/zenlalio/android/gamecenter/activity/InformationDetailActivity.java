/*
 * Hosts a WebView for one news or strategy article, under a header for the related app with its
 * icon, rating, tags, size, download count, an install button and previous, next and share
 * buttons. onCreate reads the app and a type string from the intent, builds the views, requests
 * the article detail from DataClient and, when the app id is positive, binds the header. While
 * resumed, a downloads content observer and a package broadcast receiver keep the install button
 * current; onResume registers both and onPause removes them. dispatchResult handles responses by
 * request tag: detail responses replace appInfo and rebind, search responses fill a gallery.
 */
package com.zenlalio.android.gamecenter.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.widget.CustomGallery;
import com.zenlalio.android.gamecenter.widget.progress.CustomProgress;

import java.text.DecimalFormat;

public class InformationDetailActivity extends BaseActivity {
    /**
     * The app the article belongs to; first read from the extra_app intent extra, then replaced by
     * the first parsed entry when a detail response reaches dispatchResult.
     */
    com.zenlalio.android.gamecenter.model.AppInfo appInfo;
    private com.zenlalio.android.gamecenter.fragment.banner.BannerView recommendAdapter;
    /**
     * Receives the title search results; handed to OnlineManager.search in searchAppsByTitle.
     */
    android.os.Handler uiHandler2;
    /**
     * Created only when hasNews is true, and only after bindAppInfo, because its onChange
     * refreshes downloadController.
     */
    DownloadProgressObserver downloadObserver;
    com.zenlalio.android.gamecenter.online.OnlineManager onlineManager5;
    private android.widget.RelativeLayout newsLayout;
    android.webkit.WebView newsWebView = null;
    /**
     * Intent extra choosing the article kind: "1" is news, "2" strategy; any other value gets the
     * strategy title, but loadDetail then requests nothing.
     */
    String type;
    private static final String TAG = "GameCenter";
    /**
     * Bound to the thread that constructs the activity; download refreshes are posted to it and it
     * is given to InstallButtonController.
     */
    protected android.os.Handler mainHandler = new android.os.Handler();
    protected android.view.View loadingView;
    View retryLayout;
    private Button retryButton;
    android.widget.TextView emptyView;
    private String updateTimeText = "";
    private ImageView appLogoView;
    private TextView appNameView;
    private RatingBar ratingBar;
    private ImageView firstTagView;
    private ImageView giftsTagView;
    private ImageView exerciseTagView;
    private TextView appTypeView;
    private TextView appSizeView;
    private TextView downloadCountView;
    private CustomProgress installProgress;
    com.zenlalio.android.gamecenter.bll.InstallButtonController downloadController;
    android.widget.RelativeLayout contentContainer;
    android.os.Handler loadHandler = new InformationDetailHandler(this);
    private CustomGallery searchGallery;
    int retryCount = 0;
    /**
     * False when the app id is zero or negative; the header is then hidden and binding, the
     * downloads observer and the package receiver are all skipped.
     */
    private boolean hasNews = true;
    String pendingUrl = "";
    /**
     * Kept by handleMessage when a message arrives while the loading view is visible; the local of
     * the same name in dispatchResult shadows it.
     */
    private com.zenlalio.android.gamecenter.online.HttpManager.HttpRequest response = null;
    /**
     * Both tags are compared with HttpRequest.errorCode in dispatchResult and both lead to a
     * news-app parse and a rebind.
     */
    private static final int MSG_DETAIL_FIRST = 101;
    private static final int MSG_DETAIL_SECOND = 102;
    /**
     * Tag given to the title search and matched in dispatchResult to fill the gallery.
     */
    public static final int REQUEST_CODE_LIST = 200;
    private static final int TYPE_NEWS = 1;
    private static final int TYPE_STRATEGY = 2;
    private long lastUpdateTime = 0;
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zenlalio.android.gamecenter.R.layout.news_layout);
        onlineManager5 = com.zenlalio.android.gamecenter.online.OnlineManager.getInstance(this);
        uiHandler2 = new InformationDetailUpdateHandler(this);

        android.content.Intent intent = getIntent();
        // finish() only schedules the close, so onCreate carries on; with no intent appInfo stays
        // null and the next check finishes again.
        if (intent == null) {
            finish();
        } else {
            appInfo = (com.zenlalio.android.gamecenter.model.AppInfo) intent.getSerializableExtra("extra_app");
            type = intent.getStringExtra("type");
        }

        if (appInfo == null) {
            finish();
        } else {
            // The action bar title follows type: "1" shows the comment-detail text, anything else
            // the strategy-detail text.
            if (type.equals("1")) {
                setActionBarTitle(getResources().getString(com.zenlalio.android.gamecenter.R.string.comment_detail_text)).show();
            } else {
                setActionBarTitle(getResources().getString(com.zenlalio.android.gamecenter.R.string.strategy_detail_text)).show();
            }
            // Must be settled before initViews, which hides the app header when hasNews is false.
            if (appInfo.id <= 0)
                hasNews = false;
            // Views come first because bindAppInfo writes into them; the observer comes after
            // bindAppInfo because its onChange calls downloadController.refresh().
            initViews();
            loadDetail();

            if (hasNews) {
                bindAppInfo();
                downloadObserver = new DownloadProgressObserver(this);
            }
        }
        // Runs even after a finish() above: translucent status bar from KitKat on, then the bar is
        // tinted a fixed color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        com.zenlalio.android.gamecenter.util.StatusBarTint tintManager;
        tintManager = new com.zenlalio.android.gamecenter.util.StatusBarTint(this);
        tintManager.setEnabled(true);
        tintManager.setTintColor(Color.parseColor("#2e3a43"));
    }


    /**
     * Used after dispatchResult swaps in a new appInfo: requests that app's detail and, when the
     * header is shown, rebuilds it with a new InstallButtonController; the existing observer reads
     * downloadController when it runs, so it uses the new one.
     */
    private void loadDetailAndBindApp() {
        loadDetail();
        if (hasNews) {
            bindAppInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (newsWebView != null) {
            newsWebView.resumeTimers();
            newsWebView.onResume();
        }
        // Registered only with hasNews, matching the guard in onPause; calling onChange(true) at
        // once refreshes the button for download changes made while paused.
        if (hasNews) {
            getContentResolver().registerContentObserver(com.zenlalio.android.gamecenter.downloads.DownloadsContract.CONTENT_URI, true, downloadObserver);
            downloadObserver.onChange(true);

            android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(android.content.Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction("android.intent.action.PACKAGE_CHANGED");
            filter.addAction(com.zenlalio.android.gamecenter.GameCenterConstants.ACTION_PACKAGE_STATUS_CHANGED);
            // With a data scheme set, only intents whose data is a package: URI match, so the
            // custom status action must carry such a URI to be received.
            filter.addDataScheme("package");
            registerReceiver(packageReceiver, filter);
        }
    }

    /**
     * Created with the activity, so it exists before onResume first registers it.
     */
    private final android.content.BroadcastReceiver packageReceiver = new InformationChangeReceiver(this);

    /**
     * Watches the downloads provider and refreshes the install button on every change, ignoring
     * selfChange; the refresh is posted to mainHandler rather than run on the observer's own
     * Handler.
     */
    class DownloadProgressObserver extends android.database.ContentObserver {

        private final android.content.Context context;


        public DownloadProgressObserver(android.content.Context context) {
            super(new android.os.Handler());
            this.context = context;
        }

        /**
         * Called from onPause to undo the registration made in onResume.
         */
        private void unregisterObserver() {
            context.getContentResolver().unregisterContentObserver(this);
        }

        @Override
        public void onChange(boolean selfChange) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadController.refresh();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers stops timers for all WebViews in the process, so onResume must call
        // resumeTimers; clearCache(true) also removes the disk cache.
        if (newsWebView != null) {
            newsWebView.pauseTimers();
            newsWebView.onPause();
            newsWebView.clearCache(true);
        }
        if (hasNews) {
            // The observer is non-null whenever hasNews is true, since onCreate sets both
            // together.
            if (downloadObserver != null) {
                downloadObserver.unregisterObserver();
            }
            if (packageReceiver != null) {
                unregisterReceiver(packageReceiver);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown.
        if (newsWebView != null) {
            newsWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Looks up every view the activity uses and configures the article WebView; must run before
     * bindAppInfo, which writes into these fields.
     */
    private void initViews() {
        contentContainer = (android.widget.RelativeLayout) findViewById(com.zenlalio.android.gamecenter.R.id.content_container);
        newsLayout = (android.widget.RelativeLayout) findViewById(com.zenlalio.android.gamecenter.R.id.res_news_layout);
        searchGallery = (CustomGallery) findViewById(com.zenlalio.android.gamecenter.R.id.search_gallery);
        // The header is clickable only when there is an app to show; otherwise it is removed from
        // layout.
        if (hasNews) {
            newsLayout.setOnClickListener(new InformationDetailAppClickListener(this));
        } else {
            newsLayout.setVisibility(View.GONE);
        }
        newsWebView = (android.webkit.WebView) findViewById(com.zenlalio.android.gamecenter.R.id.news_content);
        newsWebView.getSettings().setJavaScriptEnabled(true);
        newsWebView.getSettings().setPluginState(android.webkit.WebSettings.PluginState.ON);
        newsWebView.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认为utf-8
        // From API 20 the page honors its viewport and opens zoomed out to fit; older versions
        // fall back to the single-column layout.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            newsWebView.getSettings().setUseWideViewPort(true);//支持view port属性，可任意比例缩放
            newsWebView.getSettings().setLoadWithOverviewMode(true);
        } else {
            newsWebView.getSettings().setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        loadingView = findViewById(com.zenlalio.android.gamecenter.R.id.asset_list_fullscreen_loading_indicator);
        retryLayout = findViewById(com.zenlalio.android.gamecenter.R.id.retry_layout);
        emptyView = (android.widget.TextView) findViewById(com.zenlalio.android.gamecenter.R.id.list_empty);
        retryButton = (Button) findViewById(com.zenlalio.android.gamecenter.R.id.retry_button);
        retryButton.setOnClickListener(new InformationRetryClickListener(this));

        appLogoView = (ImageView) findViewById(com.zenlalio.android.gamecenter.R.id.app_logo_imageview);
        appNameView = (TextView) findViewById(com.zenlalio.android.gamecenter.R.id.app_name_textview);
        ratingBar = (RatingBar) findViewById(com.zenlalio.android.gamecenter.R.id.star_container);
        firstTagView = (ImageView) findViewById(com.zenlalio.android.gamecenter.R.id.first_tag);
        giftsTagView = (ImageView) findViewById(com.zenlalio.android.gamecenter.R.id.gifts_tag);
        exerciseTagView = (ImageView) findViewById(com.zenlalio.android.gamecenter.R.id.exercise_tag);
        appTypeView = (TextView) findViewById(com.zenlalio.android.gamecenter.R.id.app_type_textview);
        appSizeView = (TextView) findViewById(com.zenlalio.android.gamecenter.R.id.app_size_textview);
        downloadCountView = (TextView) findViewById(com.zenlalio.android.gamecenter.R.id.download_count_textview);

        // The previous, next and share buttons are found here and wired in bindAppInfo.
        lastButton = (ImageView) findViewById(com.zenlalio.android.gamecenter.R.id.last);
        nextButton = (ImageView) findViewById(com.zenlalio.android.gamecenter.R.id.next);
        shareButton = (ImageView) findViewById(com.zenlalio.android.gamecenter.R.id.share);
        installProgress = (CustomProgress) findViewById(com.zenlalio.android.gamecenter.R.id.install_btn);
    }

    /**
     * Returns the text between the first 《 and the first 》: for "News《Game》tips", 《 is at 4 so the
     * start is 5, 》 is at 9, giving "Game". If 《 is absent, indexOf gives -1 and the start becomes
     * 0; a 》 is required after the start. Null is returned as is.
     */
    private String extractTitle(String title) {
        if (title != null) {
            int index_first = title.indexOf("《") + 1;
            int index_last = title.indexOf("》");
            return title.substring(index_first, index_last);
        } else {
            return title;
        }

    }

    /**
     * Searches by the bracketed part of the article title; the request is tagged REQUEST_CODE_LIST
     * and replies to uiHandler2.
     */
    private void searchAppsByTitle() {
        onlineManager5.search(extractTitle(appInfo.title), 0, 10, REQUEST_CODE_LIST, uiHandler2);
    }

    /**
     * True when getSdkVersion() is 14 or more; a parse failure there yields 0 and so false.
     */
    public static boolean isApi14OrAbove() {
        if (getSdkVersion() >= 14) {
            return true;
        }
        return false;
    }

    /**
     * Parses the string field Build.VERSION.SDK; any exception is printed and 0 is returned.
     */
    public static int getSdkVersion() {
        int i = 0;
        try {
            i = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return i;
    }

    /**
     * Invokes the public WebSettings method of that name taking one boolean, by reflection, so
     * setters the running platform lacks are skipped: lookup and invoke failures are caught and
     * printed. Null settings do nothing.
     */
    public void setWebSetting(android.webkit.WebSettings localWebSettings, String methodName, boolean paramValue) {
        java.lang.reflect.Method setDisplayZoomControlsMethod;
        try {
            if (localWebSettings != null) {
                setDisplayZoomControlsMethod = android.webkit.WebSettings.class.getMethod(methodName, new Class[]{Boolean.TYPE});
                if (setDisplayZoomControlsMethod != null) {
                    setDisplayZoomControlsMethod.invoke(localWebSettings, new Object[]{Boolean.valueOf(paramValue)});
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    private ImageView lastButton;
    private ImageView nextButton;
    private ImageView shareButton;

    /**
     * Fills the app header from appInfo and creates the InstallButtonController that drives the
     * install button; initViews must have run first.
     */
    private void bindAppInfo() {
        // The icon is cached in memory and on disk, drawn with corner radius 20, shows a
        // placeholder while loading and follows EXIF orientation.
        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20))
                .showImageOnLoading(com.zenlalio.android.gamecenter.R.drawable.main_gallery_item_bg).considerExifParams(true)
                .build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(appInfo.iconUrl, appLogoView,
                options, null);
        appNameView.setText(appInfo.name);
        ratingBar.setRating(ratingOrDefault((float) appInfo.score));
        com.zenlalio.android.gamecenter.util.AppUtils.setLevelVisibility(appInfo.levels, firstTagView, giftsTagView, exerciseTagView);
        appTypeView.setText(appInfo.typeName);
        appSizeView.setText(appInfo.sizeText);
        // The formatted count is followed by the localized download-times label.
        downloadCountView.setText(formatDownloadCount((int) appInfo.downloadTimes) + instance.getString(com.zenlalio.android.gamecenter.R.string.applist_downloadtimes));
        // Each bind makes a new controller that replaces the previous one; refresh() sets its
        // first state.
        downloadController = new com.zenlalio.android.gamecenter.bll.InstallButtonController(
                instance, installProgress, appInfo, mainHandler);
        downloadController.refresh();
        // Previous is active only for a non-empty preNewsId, otherwise it gets the disabled icon
        // and no listener; next follows the same rule with nextNewsId.
        if (appInfo != null && appInfo.preNewsId != null && !appInfo.preNewsId.equals(""))
            lastButton.setOnClickListener(new InformationRequestNewsClickListener(this));
        else
            lastButton.setImageResource(com.zenlalio.android.gamecenter.R.drawable.last_icon_disable);
        if (appInfo != null && appInfo.nextNewsId != null && !appInfo.nextNewsId.equals(""))
            nextButton.setOnClickListener(new InformationRequestStrategyClickListener(this));
        else
            nextButton.setImageResource(com.zenlalio.android.gamecenter.R.drawable.next_icon_disable);
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * get rating Or default three stars rating
     *
     * @param appRating
     * @return
     */
    private float ratingOrDefault(float appRating) {
        // The float is widened to double for the subtraction, and the difference cast back to
        // float must exceed 1e-7: 4.2 is kept, while 2.5, 0 and 2.9 itself (its float form is
        // within 1e-7 of the double 2.9) all give 3.
        return ((float) (appRating - 2.9) > 0.0000001f) ? appRating : 3f;
    }

    /**
     * format download times by client style
     *
     * @param appDownloadTimes
     * @return
     */
    private String formatDownloadCount(int appDownloadTimes) {
        // Picks a format by size; the four branches cover every int value, so the result is never
        // null.
        String downloadTimesStr = null;
        int downloadTimesInt = appDownloadTimes;
        // Anything up to 1500, including 0 and negatives, shows the floor text 1500+.
        if (downloadTimesInt < 1500 || downloadTimesInt == 1500) {
            downloadTimesStr = "1500+";
        } else if (1500 < downloadTimesInt && downloadTimesInt < 10000) {
            // 1501 to 9999 are passed as a decimal string to StringUtil.formatCount.
            downloadTimesStr = com.zenlalio.android.gamecenter.util.StringUtil.formatCount(String.valueOf(downloadTimesInt));
        } else if (downloadTimesInt < 100000000) {
            // 10000 up to 99999999 are shown in ten-thousands, truncated by integer division:
            // 56789 becomes 5 plus the ten-thousand suffix.
            downloadTimesStr = downloadTimesInt / 10000
                    + getString(com.zenlalio.android.gamecenter.R.string.downlods_tenthousand);
        } else if (downloadTimesInt >= 100000000) {
            // From 100000000 up, hundred-millions with at most one decimal: 150000000 gives 1.5
            // and 200000000 gives 2, each plus the hundred-million suffix.
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            downloadTimesStr = decimalFormat.format((double) downloadTimesInt / 100000000)
                    + getString(com.zenlalio.android.gamecenter.R.string.downloads_hundredmillion);
        }
        return downloadTimesStr;
    }


    @Override
    protected void handleMessage(android.os.Message msg) {
        int paramInt;
        // A visibility of 0 is VISIBLE: a message during the first load keeps the request and
        // swaps the spinner for the retry layout; later messages only show a low-speed toast when
        // the request type is 1.
        if (loadingView.getVisibility() == 0) {
            response = (com.zenlalio.android.gamecenter.online.HttpManager.HttpRequest) msg.obj;
            loadingView.setVisibility(View.GONE);
            retryLayout.setVisibility(View.VISIBLE);
        } else {
            paramInt = ((com.zenlalio.android.gamecenter.online.HttpManager.HttpRequest) msg.obj).requestType;
            if (paramInt == 1)
                com.zenlalio.android.gamecenter.util.PackageUtils.showShortToastRes(this, com.zenlalio.android.gamecenter.R.string.low_speed);
        }
    }

    @Override
    protected void dispatchResult(android.os.Message msg) {
        // The switch treats errorCode as the tag the request was made with; this local shadows the
        // response field.
        com.zenlalio.android.gamecenter.online.HttpManager.HttpRequest response = (com.zenlalio.android.gamecenter.online.HttpManager.HttpRequest) msg.obj;
        switch (response.errorCode) {
            case MSG_DETAIL_FIRST:
                // The first parsed entry becomes the new appInfo and the page reloads for it; a
                // null or empty list, or a null first entry, shows the retry layout.
                java.util.ArrayList<com.zenlalio.android.gamecenter.model.AppInfo> newsAppList = com.zenlalio.android.gamecenter.xml.XmlParser.parseNewsApps((String) response.result, this);
                loadingView.setVisibility(View.GONE);
                if (newsAppList != null && newsAppList.size() > 0) {
                    appInfo = (com.zenlalio.android.gamecenter.model.AppInfo) newsAppList.get(0);
                    if (appInfo != null) {
                        loadDetailAndBindApp();
                    } else {
                        retryLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    retryLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Handled exactly like MSG_DETAIL_FIRST.
            case MSG_DETAIL_SECOND:
                java.util.ArrayList<com.zenlalio.android.gamecenter.model.AppInfo> newsAppList1 = com.zenlalio.android.gamecenter.xml.XmlParser.parseNewsApps((String) response.result, this);
                loadingView.setVisibility(View.GONE);
                if (newsAppList1 != null && newsAppList1.size() > 0) {
                    appInfo = (com.zenlalio.android.gamecenter.model.AppInfo) newsAppList1.get(0);
                    if (appInfo != null) {
                        loadDetailAndBindApp();
                    } else {
                        retryLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    retryLayout.setVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_CODE_LIST:
                // The gallery is made visible and given a new AppGalleryBanner only when at least
                // one app parsed; otherwise it keeps its current state.
                java.util.ArrayList<com.zenlalio.android.gamecenter.model.AppInfo> appList = com.zenlalio.android.gamecenter.xml.XmlParser.parseAppList((String) response.result, this);
                if (appList != null && appList.size() > 0) {
                    searchGallery.setVisibility(View.VISIBLE);
                    recommendAdapter = new com.zenlalio.android.gamecenter.fragment.banner.AppGalleryBanner(this, searchGallery);
                    bindGallery(recommendAdapter, appList);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the list to the banner only when it is non-null and non-empty.
     */
    private void bindGallery(com.zenlalio.android.gamecenter.fragment.banner.BannerView galleryAdapter, java.util.ArrayList<com.zenlalio.android.gamecenter.model.AppInfo> appList) {
        if (appList != null && appList.size() > 0) {
            galleryAdapter.setApps(appList);
        }
    }

    /**
     * Chooses the request by type: "1" requests news, "2" strategy, and any other value sends
     * nothing; type must be non-null here.
     */
    final void loadDetail() {
        if (type.equals("1")) {
            requestNewsDetail();
        } else if (type.equals("2")) {
            requestStrategyDetail();
        }
    }

    /**
     * Requests the detail for appInfo.newsId from the hj_gamedetial source; the result is
     * delivered to the given callback.
     */
    private void requestNewsDetail() {
        NewsDetailCallback callback = new NewsDetailCallback(this);
        com.zendalia.data.DataClient.getInstance(this).requestDetail(callback, appInfo.newsId, com.zendalia.data.content.raw.ContentSource.hj_gamedetial);
    }

    /**
     * Sends the same request as requestNewsDetail; only the callback class differs.
     */
    private void requestStrategyDetail() {
        StrategyDetailCallback callback = new StrategyDetailCallback(this);
        com.zendalia.data.DataClient.getInstance(this).requestDetail(callback, appInfo.newsId, com.zendalia.data.content.raw.ContentSource.hj_gamedetial);
    }

}

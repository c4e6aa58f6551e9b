/*
 * Shows the detail page for one game and keeps its install button in step with download and
 * package changes. onCreate resolves the AppInfo from saved state, the launching intent's
 * serialized app, or separate intent extras, then creates the handlers, the download observer and
 * the download receiver. setupContent binds the views and the text, then starts up to four
 * requests: the full detail (unless restored or the id is 0), the guess list, the strategy list
 * and the news list. handleResponse handles the detail and guess responses; a detail response
 * replaces app, appId and downloadController, which the observer's refresh also reads. onResume
 * registers the observer and package receiver, and onPause unregisters them.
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
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalia.data.content.raw.ContentSource;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.adapter.GridAdapter;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.bll.InstallButtonController;
import com.zenlalio.android.gamecenter.bll.NetworkChecker;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.DateUtils;
import com.zenlalio.android.gamecenter.util.DeviceInfo;
import com.zenlalio.android.gamecenter.util.NetworkUtil;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.android.gamecenter.util.ResourceUtils;
import com.zenlalio.android.gamecenter.util.StringUtil;
import com.zenlalio.android.gamecenter.view.CategoryGridView;
import com.zenlalio.android.gamecenter.widget.progress.CustomProgress;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class FragmentDetailApp extends VpiFragment implements View.OnClickListener {
    private static final int MSG_CODE_303 = 303;

    private static final int MSG_CODE_101 = 101;
    private static final int MSG_CODE_102 = 102;
    private static final int MSG_CODE_103 = 103;
    private static final int MSG_CODE_104 = 104;
    private static final int MSG_CODE_105 = 105;
    private static final int MSG_CODE_106 = 106;

    private final int REQUEST_CODE_104 = 104;
    private final int REQUEST_CODE_150 = 150;

    public static final int PAGE_SIZE = 12;

    public static final int REQUEST_DETAIL_APP = 301;
    public static final int REQUEST_CODE_200 = 200;
    public static final int REQUEST_CODE_100 = 100;
    /**
     * Holds 100, the same value as REQUEST_CODE_100. It is passed to requestGameDetail, and it is
     * also the case label in handleResponse that routes the detail response.
     */
    private final int REQUEST_CODE_100B = 100;
    private final int REQUEST_CODE_101 = 101;

    private static final String KEY_PREFIX = "oyj";

    private View bottomContainer;
    private ImageButton shareButton;
    private ImageButton collectionButton;

    private CategoryGridView guessGridView;
    private ArrayList<AppInfo> guessApps;
    private GridAdapter guessAdapter;
    private RelativeLayout guessLayout;

    RelativeLayout strategyLayout;
    RelativeLayout newLayout;
    CategoryGridView strategyGridView;
    CategoryGridView newsGridView;

    private TextView descriptionView;
    int appId;
    AppInfo app;
    Gallery screenGallery;
    ScreenAdapter screenAdapter;
    /**
     * False only when the network is not WiFi and no-image mode is on; bindViews then hides the
     * screenshot gallery container.
     */
    private boolean isWifi = true;
    private View galleryContainer;
    private View loadingIndicator;
    private View infoView;
    OnlineManager onlineManager;
    private Handler retryHandler;
    Handler listHandler;
    Handler uiHandler;
    private int screenIndex;
    /**
     * Created when the field is initialised, so it posts to the looper of the thread that
     * constructs the fragment. Both InstallButtonController and the download observer post through
     * it.
     */
    private Handler postHandler = new Handler();
    /**
     * True while the detail request is outstanding. setupContent uses it to choose between showing
     * the bottom bar and hiding the install progress; a parsed detail response resets it to false.
     */
    private boolean loadFailed = false;
    CustomProgress bottomProgress;
    InstallButtonController downloadController;
    /**
     * Read from the "frominteraction" extra; when true, handleResponse sets source type 118 on the
     * fetched app.
     */
    boolean fromInteraction = false;

    /**
     * Page size passed to the strategy and news list requests, separate from PAGE_SIZE.
     */
    private int pageSize = 5;
    private boolean isCollected = false;

    String pushId;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it covers the whole fragment
     * lifetime, unlike packageReceiver, which covers only resume to pause.
     */
    private BroadcastReceiver downloadReceiver = new FragmentDetailAppReceiver(this);

    public FragmentDetailApp(){
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onlineManager = OnlineManager.getInstance(hostActivity);
        listHandler = new FragmentDetailAppHandler(this);
        retryHandler = new FragmentDetailAppResultHandler(this);

        if (savedInstanceState != null) {
            app = (AppInfo) savedInstanceState.getSerializable("extra_app");
        }
        else {
            Intent intent = getIntent();
            if (intent != null) {
                // A failed cast or deserialization is only printed; app stays null and falls
                // through to the fallback built from the separate extras.
                try {
                    app = (AppInfo) intent.getSerializableExtra("extra_app");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fromInteraction = intent.getBooleanExtra("frominteraction", false);
                pushId = intent.getStringExtra("pushid");
                if (app == null) {
                    app = new AppInfo();
                    app.packageName = intent.getStringExtra("pkgName");
                    // Defaults to 0, and setupContent skips the detail request when appId is not
                    // positive.
                    app.id = intent.getIntExtra("_id", 0);
                    app.title = intent.getStringExtra("title");
                }
            }
        }
        appId = app.id;

        // hide or show the gallery
        if (NetworkUtil.getCurrentNetType(hostActivity).equals("WiFi")) {
            isWifi = true;
        } else
            isWifi = !NetworkChecker.getInstance(hostActivity).isNoImageMode();
        uiHandler = new FragmentDetailAppImageHandler(this);

        screenIndex = 0;

        // Only created here; onResume registers it with the content resolver.
        downloadObserver = new DownloadProgressObserver(hostActivity);
        IntentFilter filterDownload = new IntentFilter();
        filterDownload.addAction(GameCenterConstants.ACTION_NOTI_REPORT_DOWNLOAD);
        hostActivity.registerReceiver(downloadReceiver, filterDownload);
    }

    /**
     * request the strategy content of this app at the given position
     */
    private void requestRelatedApps(int position, ContentSource handler) {
        FragmentDetailAppStrategyCallback callback = new FragmentDetailAppStrategyCallback(this);
        com.zendalia.data.DataClient.getInstance(hostActivity).requestStrategyList(callback, app.packageName, app.title, pageSize, position,
                handler);
    }

    /**
     * request the news of this app at the given position
     */
    private void requestNewsApps(int position, ContentSource handler) {
        FragmentDetailAppNewsCallback callback = new FragmentDetailAppNewsCallback(this);

        com.zendalia.data.DataClient.getInstance(hostActivity).requestNewsList(callback, app.packageName, app.title, pageSize,
                position, handler);

    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated with no parent, so no container layout parameters are applied to the root here.
        return inflater.inflate(R.layout.fragment_detailapp, null);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // The scrollbar method is looked up by reflection, so a device lacking it only prints the
        // Throwable instead of failing setup.
        if (DeviceInfo.getSdkVersionInt() > 4) {
            View view = (View) contentView.findViewById(R.id.asset_info_gallery);
            try {
                Method method = view.getClass().getMethod("setScrollbarFadingEnabled",
                        boolean.class);
                method.invoke(view, true);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        bindViews();

        refreshDetails();
        // bindViews hid this view; it is shown once the detail text has been bound.
        infoView.setVisibility(View.VISIBLE);

        bottomProgress = (CustomProgress) contentView
                .findViewById(R.id.detail_customBottom);
        // Built on the app known at setup; a detail response later replaces it with a controller
        // for the fetched app on the same progress view.
        downloadController = new InstallButtonController(hostActivity, bottomProgress, app,
                postHandler);
        downloadController.refresh();
        // Unless restored from a saved state, the full detail is fetched from the server; until it
        // arrives the loading indicator stays and the install progress bar is hidden.
        if (savedInstanceState == null && appId > 0) {
            // The flag marks the request as pending. Example: restored from state with appId 42,
            // no request is sent, loadFailed stays false, and the indicator goes away immediately.
            loadFailed = true;
            onlineManager.requestGameDetail(appId, REQUEST_CODE_100B, listHandler);
        }
        if (!loadFailed) {
            loadingIndicator.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.VISIBLE);
        } else {
            bottomProgress.setVisibility(View.GONE);
        }
        guessLayout = (RelativeLayout) contentView.findViewById(R.id.guess_layout);
        strategyLayout = (RelativeLayout) contentView.findViewById(R.id.strategy_layout);
        newLayout = (RelativeLayout) contentView.findViewById(R.id.new_layout);
        // The guess, strategy and news requests are independent and all start at position 0.
        loadGuessList();
        requestRelatedApps(0, ContentSource.hj_gamecenter);
        requestNewsApps(0, ContentSource.hj_gamecenter);
    }

    /**
     * Reuses guessApps when it is already non-empty. Otherwise it requests up to 12 relative apps
     * by package name from offset 0, with the reply routed through listHandler under MSG_CODE_104.
     * Nothing is requested when the package name is empty.
     */
    private void loadGuessList() {
        if (guessApps != null && guessApps.size() > 0) {
            showGuessList(guessApps);
        } else if (app != null && !TextUtils.isEmpty(app.packageName)) {
            onlineManager.requestRelativeApps(app.packageName, 0, 12, MSG_CODE_104, listHandler);
        }
    }

    /**
     * The adapter wraps the guessApps field; both callers pass that same list. A new adapter is
     * created on every call.
     */
    private void showGuessList(ArrayList<AppInfo> apps) {
        guessAdapter = new GridAdapter(hostActivity, guessApps);
        guessGridView.setAdapter(guessAdapter);
        guessLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("extra_app", app);
    }

    @Override
    public void onResume() {
        super.onResume();

        hostActivity.getContentResolver().registerContentObserver(
                DownloadsContract.CONTENT_URI, true, downloadObserver);
        downloadObserver.onChange(true);

        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        packageFilter.addAction(GameCenterConstants.ACTION_PACKAGE_STATUS_CHANGED);
        // Package broadcasts carry a package: URI, and a filter with a data scheme only matches
        // intents carrying that data. The custom status action therefore also matches only when it
        // carries a package URI.
        packageFilter.addDataScheme("package");
        hostActivity.registerReceiver(packageReceiver, packageFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hostActivity.unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != downloadObserver) {
            downloadObserver.unregisterSelf();
        }
        if (null != packageReceiver) {
            hostActivity.unregisterReceiver(packageReceiver);
        }

    }

    public boolean isCollectionEnabled() {
        return false;
    }

    /**
     * The collection icon is switched to the collected drawable only when the "iscylogin"
     * preference is true and appId is in the collected ids. The loading indicator starts visible
     * and the info view hidden until setupContent reveals it. With no picture URLs, no adapter is
     * set and the gallery stays empty until the detail arrives.
     */
    private void bindViews() {

        bottomContainer = contentView.findViewById(R.id.bottom_container);
        shareButton = (ImageButton) contentView.findViewById(R.id.share_btn);
        collectionButton = (ImageButton) contentView.findViewById(R.id.collection_btn);
        Log.d("devuser", "mCollection = (ImageButton) mView.findViewById(R.id.collection_btn)");

        Log.d("devuser", "here1");
        if (PreferenceUtil.getBoolean((Context) this.getActivity(), "iscylogin", false)) {
            Log.d("devuser", "here2");
            if (isInCollection(appId))
                collectionButton.setBackgroundResource(R.drawable.collection);
        }

        shareButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);

        loadingIndicator = contentView
                .findViewById(R.id.asset_info_gallery_fullscreen_loading_indicator);
        loadingIndicator.setVisibility(View.VISIBLE);
        infoView = contentView.findViewById(R.id.asset_info_gallery);
        infoView.setVisibility(View.GONE);

        screenGallery = (Gallery) contentView.findViewById(R.id.screen_gallery);
        ArrayList<String> screenUrls;
        screenGallery.setFadingEdgeLength(0);

        screenUrls = new ArrayList<String>();
        if (app != null && app.pictureUrls != null) {
            for (int i = 0; i < app.pictureUrls.length; i++)
                // 将截图的path保存在list中
                screenUrls.add(app.pictureUrls[i]);

            screenAdapter = new ScreenAdapter(hostActivity, screenUrls);
            screenGallery.setAdapter(screenAdapter);
        }

        guessGridView = (CategoryGridView) contentView.findViewById(R.id.guess_gridview);
        strategyGridView = (CategoryGridView) contentView.findViewById(R.id.strategy_gridview);
        newsGridView = (CategoryGridView) contentView.findViewById(R.id.news_gridview);
        // deal with the screen shots
        screenGallery.setOnItemClickListener(new FragmentDetailAppItemClickListener(this));
        galleryContainer = contentView.findViewById(R.id.gallery_container);

        if (!isWifi) {
            if (null != galleryContainer) {
                galleryContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from setupContent and again after a detail response, so the fetched app's fields
     * overwrite the initial text.
     */
    private void refreshDetails() {
        bindDetails();
    }

    /**
     * Each text helper returns null when app is null. The download line and the icon call read app
     * directly. The icon shows the default drawable while loading, for an empty URI and on
     * failure, with corners rounded by radius 5.
     */
    private void bindDetails() {
        final TextView version = (TextView) contentView.findViewById(R.id.version);
        version.setText(getVersionText());

        final TextView uploadDate = (TextView) contentView.findViewById(R.id.upload_date);
        uploadDate.setText(getUploadDateText());

        final TextView category = (TextView) contentView.findViewById(R.id.game_category);
        category.setText(getCategoryText());

        final TextView language = (TextView) contentView.findViewById(R.id.language);
        language.setText(getLanguageText());

        final TextView size = (TextView) contentView.findViewById(R.id.size);
        size.setText(getSizeText());

        final TextView downloads = (TextView) contentView.findViewById(R.id.downloads);
        downloads.setText(hostActivity.getString(R.string.downlods_) + ": "
                + getDownloadCountText((int) app.downloadTimes)
                + hostActivity.getString(R.string.downlods_end));

        final String ratingText = getRatingText();
        final TextView ratingNumber = (TextView) contentView.findViewById(R.id.rating_number);
        ratingNumber.setText(ratingText);

        descriptionView = (TextView) contentView.findViewById(R.id.description);
        descriptionView.setText(getDescriptionText());

        ImageView icon = (ImageView) contentView.findViewById(R.id.app_icon);
        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(
                app.iconUrl,
                icon,
                new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                        .showImageOnLoading(R.drawable.default_icon)
                        .showImageForEmptyUri(R.drawable.default_icon)
                        .showImageOnFail(R.drawable.default_icon)
                        .displayer(new RoundedBitmapDisplayer(5)).considerExifParams(true)
                        .build(), null);

    }

    /**
     * Inserts "_min" before the last dot, for example "img/shot.jpg" becomes "img/shot_min.jpg".
     * Null is returned unchanged. A non-null URL must contain a dot, because with none lastIndexOf
     * returns -1 and substring throws.
     */
    private String toMinImageUrl(String originalUrl) {
        String minUrl = originalUrl;
        if (originalUrl != null) {
            String start = originalUrl.substring(0, originalUrl.lastIndexOf("."));
            String end = originalUrl.substring(originalUrl.lastIndexOf("."));
            minUrl = start + "_min" + end;
        }
        return minUrl;
    }

    /**
     * A missing or empty version is replaced inside app itself with the newest-version string, so
     * the default also stays in app and in the saved state. getUploadDateText does the same for
     * publishTime.
     */
    private String getVersionText() {
        if (app != null) {
            if (app.version == null || "".equals(app.version)) {
                app.version = hostActivity.getString(R.string.newest_version);
            }
            return hostActivity.getString(R.string.version) + " " + app.version;
        }
        return null;
    }

    private String getUploadDateText() {
        if (app != null) {
            if (app.publishTime == null || "".equals(app.publishTime)) {
                app.publishTime = hostActivity.getString(R.string.newest_last);
            }
            return hostActivity.getString(R.string.upload_date) + ": "
                    + DateUtils.stripExtension(app.publishTime);
        }
        return null;
    }

    /**
     * Shared and using the default locale; getSizeText changes its fraction digits on each call,
     * so each branch sets them before formatting.
     */
    private NumberFormat numberFormat = NumberFormat.getInstance();

    private String getCategoryText() {
        return app != null ? (hostActivity.getString(R.string.game_category) + ": " + app.category)
                : null;
    }

    private String getLanguageText() {
        return app != null ? (hostActivity.getString(R.string.language) + ": " + hostActivity
                .getString(R.string.detail_chinese)) : null;
    }

    /**
     * Sizes above 1048576 bytes are shown in megabytes with up to two decimals, and others in
     * kilobytes using integer division. Examples: 3000000 gives 2.861…, shown as "2.86M"; exactly
     * 1048576 takes the else branch and gives "1,024K" in a locale with grouping; 500 gives "0K".
     */
    private String getSizeText() {
        if (app != null) {
            String sizeStr;
            int size = app.size;
            if (size > 1048576) {
                numberFormat.setMaximumFractionDigits(2);
                sizeStr = numberFormat.format(((float) size) / 1048576) + "M";
            } else {
                numberFormat.setMaximumFractionDigits(0);
                sizeStr = numberFormat.format(size / 1024) + "K";
            }
            return hostActivity.getString(R.string.size) + " " + sizeStr;
        }
        return null;
    }

    /**
     * Examples: 800 or any negative count gives "1500+"; 5000 goes to StringUtil.formatCount;
     * 256789 gives "25" plus the ten-thousand suffix, using integer division; 150000000 gives
     * "1.5" plus the hundred-million suffix, and 100000000 gives "1". The last branch takes every
     * count the earlier ones miss, so a non-null string is always returned.
     */
    private String getDownloadCountText(int count) {
        String countStr = null;

        if (count <= 1500.00 || count == 1500) {
            countStr = "1500+";
        } else if (1500.00 < count && count < 10000.00) {
            countStr = StringUtil.formatCount(String.valueOf(count));
        } else if (count < 100000000) {
            countStr = count / 10000 + hostActivity.getString(R.string.downlods_tenthousand);
        } else if (count >= 100000000) {
            double wCount = count / 100000000.0;
            DecimalFormat df = new DecimalFormat("#.#");
            countStr = df.format(wCount)
                    + hostActivity.getString(R.string.downloads_hundredmillion);
        }

        return countStr;
    }

    /**
     * A summary made only of whitespace counts as empty, and the no-description text is used, as
     * it is when app is null.
     */
    private String getDescriptionText() {
        return (app != null && app.summary != null && app.summary.trim().length() > 0) ? app.summary
                : hostActivity.getString(R.string.no_description);
    }

    private String getRatingText() {
        // The score is appended directly after the label, with no separator.
        return app != null ? (hostActivity.getString(R.string.ratings_) + app.score) : null;
    }

    /**
     * The same HttpRequest is sent to retryHandler after 3000 ms. A new Message is obtained
     * because the one being handled is still in use and cannot be sent again; the new message
     * keeps the default what value of 0.
     */
    protected void retryLater(Message msg) {
        HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;
        int code = request.errorCode;
        Message message = Message.obtain();
        message.obj = msg.obj;
        retryHandler.sendMessageDelayed(message, 3000);
    }

    /**
     * Responses are told apart by request.errorCode, matched against REQUEST_CODE_100B for the
     * detail and MSG_CODE_104 for the guess list. The detail branch hides the loading indicator
     * and shows the bottom bar even when parsing yields no apps.
     */
    protected void handleResponse(Message msg) {
        HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;
        switch (request.errorCode) {
        case REQUEST_CODE_100B: {
            // 由此：是否安装页面进入就可以取消了。
            loadingIndicator.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.VISIBLE);
            ArrayList<AppInfo> apps = XmlParser.parseAppList((String) request.result,
                    hostActivity);
            if (apps != null && apps.size() > 0) {
                // Only the first parsed app is used, and it replaces the app built in onCreate.
                app = apps.get(0);
                if (app != null) {
                    appId = app.id;
                    if (fromInteraction) {
                        app.sourceType = 118;
                    }
                }

                if (app != null) {
                    // localState is filled from ResourceUtils.getInstallState for this package,
                    // version code and id before the new controller is built from app.
                    app.localState = ResourceUtils.getInstallState(hostActivity, app.packageName, app.versionCode, app.id);
                    loadFailed = false;
                    refreshDetails();
                    downloadController = new InstallButtonController(hostActivity, bottomProgress, app,
                            postHandler);
                    // the served screenshots replace those the opening list knew of
                    if (app.pictureUrls != null) {
                        screenAdapter = new ScreenAdapter(hostActivity, new ArrayList<String>(java.util.Arrays.asList(app.pictureUrls)));
                        screenGallery.setAdapter(screenAdapter);
                    }
                }
            }
            
            // The install progress bar, hidden in setupContent while the detail was pending,
            // appears after a one-second delay on the UI thread. The getActivity check skips this
            // when the fragment has been detached during the wait. The timer starts even when
            // parsing found no app.
            Thread progressTimer = new Thread(){
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    if(getActivity()!=null && bottomProgress!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bottomProgress.setVisibility(View.VISIBLE);
                            }
                        });                        
                    }
                };
            };
            progressTimer.start();
        }
            break;
        // An empty or failed parse leaves the guess layout hidden and the loading indicator as it
        // was. Otherwise this branch also hides the indicator and shows the bottom bar, so
        // whichever of the detail or guess replies arrives first reveals them.
        case MSG_CODE_104: {
            guessApps = onlineManager.parseRelativeApps(hostActivity, (String) request.result);
            if (guessApps == null || guessApps.size() == 0) {
                break;
            }
            showGuessList(guessApps);
            loadingIndicator.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.VISIBLE);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Child views of one screenshot item, stored as the item view's tag so recycled views skip
     * findViewById.
     */
    static class ViewHolder {
        RelativeLayout screenLayout;
        ImageView screenImage;
        ProgressBar loadingBar;
    }

    /**
     * Gallery adapter over screenshot URLs; each item loads the smaller "_min" variant of its URL.
     */
    class ScreenAdapter extends BaseAdapter {
        final FragmentDetailApp owner = FragmentDetailApp.this;
        Context context;
        float touchX;
        float touchY;

        private LayoutInflater inflater;
        private ArrayList<String> imageUrls;
        private int currentIndex;

        @Override
        public Object getItem(int index) {
            return getScreenUrl(index);
        }

        public ScreenAdapter(Context context, ArrayList<String> data) {
            inflater = LayoutInflater.from(context);
            this.imageUrls = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null URL list yields zero items, and getScreenUrl returns null for it.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        // get the index of the current screen shot
        public int getCurrentIndex() {
            return currentIndex;
        }

        public String getScreenUrl(int index) {
            return imageUrls == null ? null : imageUrls.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String image = getScreenUrl(position);

            ViewHolder holder = null;
            if ((convertView == null || !(convertView.getTag() instanceof ViewHolder))) {
                // Inflated against the Gallery for its layout parameters but not attached, since
                // the Gallery adds the view itself.
                convertView = inflater.inflate(R.layout.game_screen_layout, parent, false);
                holder = new ViewHolder();
                holder.screenLayout = (RelativeLayout) convertView
                        .findViewById(R.id.screen_layout);
                holder.screenImage = (ImageView) convertView.findViewById(R.id.screen_pic);
                holder.loadingBar = (ProgressBar) convertView.findViewById(R.id.loading);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(
                    toMinImageUrl(image),
                    holder.screenImage,
                    new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                            .showImageOnLoading(R.drawable.tuxing)
                            .displayer(new RoundedBitmapDisplayer(5))
                            .considerExifParams(true).build(),
                    new FragmentDetailAppImageLoadingListener(this, holder));
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.share_btn:
            onShareClick();
            break;
        case R.id.collection_btn:
            onCollectionClick();
            break;
        default:
            break;
        }
    }

    private void onCollectionClick() {
        // Acts only when the host activity is a VpiDetailApp; in any other host the click does
        // nothing. The button is passed so the activity can change its look.
        if (VpiDetailApp.class.isInstance(hostActivity)) {
            VpiDetailApp vdApp = (VpiDetailApp) hostActivity;
            vdApp.toggleCollection(collectionButton);
        }
    }

    private void onShareClick() {
        // As with collection, sharing is delegated to a VpiDetailApp host with the current app,
        // which may already be the fetched one.
        if (VpiDetailApp.class.isInstance(hostActivity)) {
            VpiDetailApp vdApp = (VpiDetailApp) hostActivity;
            vdApp.shareApp(app);
        }
    }

    /**
     * Scans the shared BaseActivity.collectedIds list linearly, comparing int values. On a match
     * it also sets isCollected; no shown code sets it back to false.
     */
    private boolean isInCollection(int id) {
        boolean tag = false;

        for (int i = 0; i < BaseActivity.collectedIds.size(); i++) {
            if ((BaseActivity.collectedIds.get(i).intValue()) == id) {
                isCollected = true;
                tag = true;
                break;
            }
        }

        return tag;
    }

    /**
     * Created in onCreate, registered in onResume, and unregistered in onPause.
     */
    DownloadProgressObserver downloadObserver;

    /**
     * Registered in onResume with the package filter and unregistered in onPause.
     */
    private final BroadcastReceiver packageReceiver = new FragmentDetailAppSettingsReceiver(this);

    /**
     * Notifications arrive on a Handler created in the constructor, which runs in onCreate. The
     * selfChange value is ignored, and every change triggers the same refresh.
     */
    class DownloadProgressObserver extends ContentObserver {
        private final Context context;
        int count;

        public DownloadProgressObserver(Context context) {
            super(new Handler());
            this.context = context;
        }

        /**
         * Unregisters through the context given at construction, the host activity whose resolver
         * onResume used to register it.
         */
        private void unregisterSelf() {
            context.getContentResolver().unregisterContentObserver(this);
        }

        @Override
        public void onChange(boolean selfChange) {

            // The runnable reads downloadController when it runs, so it refreshes whichever
            // controller handleResponse last installed.
            postHandler.post(new Runnable() {

                @Override
                public void run() {
                    downloadController.refresh();
                }
            });
        }

    }
}

/*
 * Shows a list of apps, either the installed ones or the updatable ones depending on updateMode,
 * which is read from saved state first and then from the launching intent. setupContent builds a
 * DownloadListAdapter over the shared apps list and fills it once. While resumed, a
 * ContentObserver on the downloads URI posts at most one pending MSG_REFRESH to handler.
 * getAppIcon supplies row icons from two caches and falls back to a default icon while it asks
 * OnlineManager for the missing icon. The icon reply comes back through handleMessage, which
 * caches the decoded bitmap and redraws the list.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.adapter.DownloadListAdapter;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.bll.AppDataStore;
import com.zenlalio.android.gamecenter.cache.ImageCache;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.IconCache;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 已安装游戏页面
 */
public class FragmentInstalled extends VpiFragment implements AdapterView.OnItemClickListener {

    public static final int INSTALLED_REQUEST = 103;
    /**
     * Only one MSG_REFRESH is ever queued at a time, because the observer checks hasMessages
     * before sending.
     */
    private static final int MSG_REFRESH = 102;

    /**
     * Set in onCreate; requestIcon calls it, so icons must not be requested before onCreate.
     */
    private OnlineManager service;
    /**
     * Passed to downloadIcon so icon replies come back as messages carrying an HttpRequest.
     */
    private Handler callbackHandler;
    /** 图标下载请求码 */
    public final int iconRequestType = 99;

    /**
     * The adapter holds this same instance, so reloadApps refills it in place instead of replacing
     * it; a new list would not be seen by the adapter.
     */
    private ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /**
     * Whether a package is in this set chooses the boolean passed to downloadIcon in requestIcon.
     */
    private HashSet<String> pendingPackages = new HashSet<String>();
    boolean updateMode = false;
    /**
     * Built during field initialization with this fragment, so it exists before onCreate and
     * before the observer can post to it.
     */
    private Handler handler = new InstalledRefreshHandler(this);
    private DownloadListAdapter adapter;
    private InstalledObserver observer;

    public Handler getHandler() {
        return handler;
    }

    public FragmentInstalled() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = OnlineManager.getInstance(hostActivity);
        callbackHandler = new InstalledMessageHandler(this);
        // Saved state wins over the intent, so a recreated fragment keeps the mode it saved even
        // if the intent is still present; with neither, the list shows installed apps.
        if (savedInstanceState != null) {
            updateMode = savedInstanceState.getBoolean("updategame", false);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                updateMode = intent.getBooleanExtra("updategame", false);
            } else {
                updateMode = false;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same "updategame" key that onCreate reads back.
        outState.putBoolean("updategame", updateMode);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // attachToRoot is true, so the returned view is the new FrameLayout wrapping the inflated
        // layout.
        return inflater.inflate(R.layout.manager_list_activity, new FrameLayout(hostActivity), true);
    }

    /**
     * 创建列表
     */
    @Override
    protected void setupContent(Bundle savedState) {
        // onResume dereferences observer without a null check, so this must run before the first
        // onResume.
        observer = new InstalledObserver(hostActivity);

        initListView();
        adapter = new DownloadListAdapter(hostActivity, apps, 1);
        adapter.setFragment(this);

        listView.setAdapter(adapter);
        
        // The list is filled synchronously just below, so no spinner is left showing.
        setLoading(false);
        reloadApps();

        // Registered once here and removed in onDestroy, so the receiver lives for the whole
        // fragment, not just while it is resumed.
        registerReceiver();
    }

    /**
     * 初始化列表视图
     */
    @Override
    protected void initListView() {
        super.initListView();
        listView.setOnItemClickListener(this);
    }

    /**
     * 刷新数据
     */
    protected void reloadApps() {

        // Requires adapter, so it is only valid after setupContent; an empty result leaves the
        // list empty.
        apps.clear();
        if (!updateMode) {
            apps.addAll(AppDataStore.getInstalledApps(hostActivity));
        } else {
            apps.addAll(AppDataStore.getUpdatableApps(hostActivity));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 重载 onResume();
     */
    @Override
    public void onResume() {
        super.onResume();
        // notifyForDescendants is true, so a change on any child URI of the downloads URI also
        // triggers onChange.
        hostActivity.getContentResolver().registerContentObserver(DownloadsContract.CONTENT_URI, true, observer);
        // Queues a refresh 100 ms out, so changes made while paused show up on return.
        observer.scheduleReload(true);
    }

    /**
     * 重载 onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        // Guards a pause that happens before setupContent has created the observer.
        if(observer != null){
            observer.unregisterObserver();
        }
    }

    /**
     * 重载 onDestory()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * 注册广播接收器
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(GameCenterConstants.ACTION_PACKAGE_STATUS_CHANGED);
        hostActivity.registerReceiver(packageReceiver, intentFilter);
    }

    /**
     * 解除广播接收器
     */
    private void unregisterReceiver() {
        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
        // for example when setupContent never ran; that is caught and logged.
        try {
            hostActivity.unregisterReceiver(packageReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 广播接受器
     */
    private final BroadcastReceiver packageReceiver = new InstalledPackageReceiver(this);

    /**
     * The errorCode field carries the request code given to downloadIcon; only 99
     * (iconRequestType) is handled, and result is then a ByteBuffer whose backing array holds the
     * image bytes.
     */
    protected void handleMessage(Message msg) {
        HttpManager.HttpRequest request = (HttpManager.HttpRequest) msg.obj;

        if (request.errorCode == iconRequestType) {
            byte[] data = ((ByteBuffer) request.result).array();
            Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            // A decode failure gives null, so nothing is cached; a later getAppIcon for the same
            // package falls through to the default icon and requests again.
            if (bm != null) {
                BitmapDrawable bmd = new BitmapDrawable(bm);
                IconCache.getInstance().put(request.url, bmd);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    protected void ignoreMessage(Message msg) {
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the parent view rather than from apps, so the position is resolved
        // by the adapter view itself.
        AppInfo app = (AppInfo) parent.getItemAtPosition(position);
        if (app != null) {
            Intent intent = new Intent();

            // Sends the key fields as separate extras and also the whole AppInfo under
            // EXTRA_APP_KEY.
            intent.setClassName(hostActivity, VpiDetailApp.class.getName());
            // package these data to Extras.
            intent.putExtra("_id", app.id);
            intent.putExtra("title", app.title);
            intent.putExtra("installed", app.installed);
            intent.putExtra("pkgName", app.pkgName);
            intent.putExtra("size", app.size);
            intent.putExtra("versionCode", app.versionCode);
            intent.putExtra(FragmentListAppForSearch.EXTRA_APP_KEY, app);

            startActivity(intent);
        }
    }

    /**
     * Looks in ImageCache by file name first. An empty package name then gets the default icon
     * with no request. Otherwise it tries the IconCache entry, and if that has no icon it returns
     * the default icon and starts a download whose reply reaches handleMessage.
     */
    public Drawable getAppIcon(String pkgName) {
        Drawable drawable = ImageCache.get(hostActivity, ImageCache.fileNameOf(pkgName));
        if (drawable == null) {
            if (TextUtils.isEmpty(pkgName)) {
                drawable = IconCache.getInstance().getDefaultIcon(hostActivity);
            } else {
                drawable = IconCache.getInstance().getEntry(pkgName).icon;

                if (drawable == null) {
                    drawable = IconCache.getInstance().getDefaultIcon(hostActivity);
                    requestIcon(pkgName);
                }
            }
        }
        return drawable;
    }

    private void requestIcon(String pkg) {
        if (pendingPackages.contains(pkg)) {
            service.downloadIcon(pkg, false, iconRequestType,
                    callbackHandler);
        } else {
            service.downloadIcon(pkg, true, iconRequestType,
                    callbackHandler);
        }
    }

    /**
     * Turns bursts of content changes into a single MSG_REFRESH on handler.
     */
    class InstalledObserver extends ContentObserver {

        private final Context context;

        public InstalledObserver(Context context) {
            // new Handler() binds to the looper of the thread that constructs it, which is
            // setupContent's thread, so onChange is delivered there.
            super(new Handler());
            this.context = context;
        }

        private void unregisterObserver() {
            context.getContentResolver().unregisterContentObserver(this);
        }

        @Override
        public void onChange(boolean selfChange) {
            if (handler != null) {
                // Locking on handler makes the check-then-send atomic against scheduleReload. For
                // example, five changes within 200 ms queue a single refresh 500 ms after the
                // first one.
                synchronized (handler) {
                    if (!handler.hasMessages(MSG_REFRESH)) {
                        handler.sendEmptyMessageDelayed(MSG_REFRESH, 500);// ms
                    }
                }
            }
        }

        public void scheduleReload(boolean now) {
            if (handler != null) {
                synchronized (handler) {
                    // Uses a shorter 100 ms delay, but if a refresh is already queued, that one is
                    // kept and its delay is unchanged.
                    if (!handler.hasMessages(MSG_REFRESH)) {
                        handler.sendEmptyMessageDelayed(MSG_REFRESH, 100);// ms
                    }
                }
            }
        }
    }
}

/*
 * Lists the app download entries from AppDataManager and keeps them current. setupContent builds
 * the list view, the adapter and a DownloadObserver, fills appList, and registers a broadcast
 * receiver for package status changes. onResume registers the observer on the downloads content
 * URI and onPause removes it. The receiver stays registered until onDestroy. Every observer change
 * becomes one delayed MSG_REFRESH on the fragment's handler. setupContent must run before
 * onResume, because onResume calls the observer that setupContent creates.
 */
package com.zenlalio.android.gamecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.adapter.DownloadListAdapter;
import com.zenlalio.android.gamecenter.base.VpiFragment;
import com.zenlalio.android.gamecenter.bll.AppDataManager;
import com.zenlalio.android.gamecenter.downloads.DownloadsContract;
import com.zenlalio.android.gamecenter.model.AppInfo;

import java.util.ArrayList;

public class FragmentAppDownload extends VpiFragment implements
        AdapterView.OnItemClickListener {

    /**
     * Message code posted by DownloadObserver; the hasMessages check keeps at most one pending at
     * a time.
     */
    private static final int MSG_REFRESH = 102;

    public static final int REQUEST_CODE_RELOAD = 103;

    private ArrayList<AppInfo> appList = new ArrayList<AppInfo>();

    private DownloadListAdapter downloadAdapter;

    private DownloadObserver observer;
    /**
     * True between onResume and onPause, so onPause only unregisters an observer that onResume
     * registered.
     */
    private boolean resumed = false;

    private Handler handler = new AppDownloadHandler(this);

    public Handler getHandler() {
        return this.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {

        // With attachToRoot true, inflate returns the new FrameLayout wrapper rather than the root
        // of the inflated layout.
        return inflater.inflate(R.layout.manager_list_activity, new FrameLayout(
                hostActivity), true);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        observer = new DownloadObserver(hostActivity);
        initListView();
        downloadAdapter = new DownloadListAdapter(hostActivity, appList, 0);
        downloadAdapter.setFragment(this);
        listView.setAdapter(downloadAdapter);
        setLoading(false);
        // Runs after the adapter is created because loadApps calls notifyDataSetChanged on it.
        loadApps();
        registerDownloadReceiver();
    }

    @Override
    protected void initListView() {
        super.initListView();
        listView.setOnItemClickListener(this);
    }

    protected void loadApps() {
        // appList is cleared and refilled rather than replaced, so the list object handed to the
        // adapter in setupContent stays the one this fragment edits.
        appList.clear();
        appList.addAll(AppDataManager.getInstance(getActivity()).getDownloadList());
        downloadAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // notifyForDescendants is true, so a change on any URI under CONTENT_URI also reaches
        // onChange.
        hostActivity.getContentResolver().registerContentObserver(
                DownloadsContract.CONTENT_URI, true, observer);
        resumed = true;
        // load updated items once;
        observer.onChange(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (resumed) {
            resumed = false;
            observer.unregisterObserver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The receiver is unregistered only here, so it keeps receiving broadcasts while the
        // fragment is paused.
        unregisterDownloadReceiver();
    }

    private void registerDownloadReceiver() {
        IntentFilter downloadCompletedIntent =
                new IntentFilter(GameCenterConstants.ACTION_PACKAGE_STATUS_CHANGED);
        hostActivity.registerReceiver(receiver, downloadCompletedIntent);
    }

    private void unregisterDownloadReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch prints any such failure and lets onDestroy finish.
        try {
            hostActivity.unregisterReceiver(receiver);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        AppInfo app = (AppInfo) parent.getItemAtPosition(position);
        // A null item starts nothing.
        if (app != null) {
            Intent intent = new Intent();
            // Explicit intent by class name; the detail screen gets the individual fields and also
            // the whole AppInfo under extra_app.
            intent.setClassName(hostActivity, VpiDetailApp.class.getName());
            intent.putExtra("_id", app.id);
            intent.putExtra("title", app.title);

            intent.putExtra("installed", app.installed);
            intent.putExtra("pkgName", app.packageName);
            intent.putExtra("size", app.size);
            intent.putExtra("versionCode", app.versionCode);
            intent.putExtra("extra_app", app);

            startActivity(intent);
        }
    }

    /**
     * Built together with the fragment instance, so it already exists when setupContent registers
     * it.
     */
    private final BroadcastReceiver receiver = new DownloadReceiver2(this);

    class DownloadObserver extends ContentObserver {
        private final Context context;

        public DownloadObserver(Context context) {
            // The Handler binds to the looper of the thread that constructs the observer, so
            // onChange is delivered on that thread.
            super(new Handler());
            this.context = context;
        }

        private void unregisterObserver() {
            context.getContentResolver().unregisterContentObserver(this);
        }

        @Override
        public void onChange(boolean selfChange) {
            if (handler != null) {
                // Locking the handler turns the hasMessages check and the send into one step for
                // callers that synchronize on it, so two concurrent changes cannot both enqueue a
                // message.
                synchronized (handler) {
                    // Coalesces bursts: five changes within 300 ms yield a single MSG_REFRESH,
                    // delivered 500 ms after the first change.
                    if (!handler.hasMessages(MSG_REFRESH))
                        handler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
                }
            }

        }
    }

}

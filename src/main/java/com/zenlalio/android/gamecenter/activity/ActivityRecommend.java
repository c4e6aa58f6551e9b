package com.zenlalio.android.gamecenter.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.adapter.RecommendListAdapter;
import com.zenlalio.android.gamecenter.base.BaseActivity;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.util.ArrayList;

/**
 * Recommended apps, each with an install button. The rows are redrawn when a download
 * finishes or a package changes, and the list is reloaded when a download is removed.
 */
public class ActivityRecommend extends BaseActivity {

	/** The screen on show, for DownloadTracker and RecommendManager; null when none is. */
	private static volatile ActivityRecommend current;

	RecommendListAdapter adapter;
	/** True while the list scrolls; refreshes wait until it stops. */
	boolean isBusy;

	private final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
	private final Handler handler = new RecommendHandler(this);
	private final Handler refreshHandler = new RecommendRefreshHandler(this);
	private final RecommendReceiver receiver = new RecommendReceiver(this);
	private ListView listView;
	private View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_apps_list);
		setActionBarTitleRes(R.string.recommend_title).showHomeAsUp();
		listView = (ListView) findViewById(android.R.id.list);
		loadingView = findViewById(R.id.asset_list_fullscreen_loading_indicator);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				isBusy = scrollState != SCROLL_STATE_IDLE;
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
		registerReceiver(receiver, new IntentFilter(GameCenterConstants.ACTION_PACKAGE_STATUS_CHANGED));
		current = this;
		reload();
	}

	@Override
	protected void onDestroy() {
		if (current == this) {
			current = null;
		}
		unregisterReceiver(receiver);
		refreshHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** Requests the recommend list again; the reply comes to handleDataLoaded. */
	void reload() {
		loadingView.setVisibility(View.VISIBLE);
		onlineManager.requestRecommendList(0, 20, 1, handler);
	}

	/** Shows the apps of a successful reply. */
	void handleDataLoaded(Message message) {
		HttpManager.HttpRequest request = (HttpManager.HttpRequest) message.obj;
		ArrayList<AppInfo> loaded = XmlParser.parseAppList((String) request.result, this);
		loadingView.setVisibility(View.GONE);
		apps.clear();
		if (loaded != null) {
			apps.addAll(loaded);
		}
		if (adapter == null) {
			adapter = new RecommendListAdapter(this, apps);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/** Sends a message to the refresh handler of the screen on show, if any. */
	private static void sendRefresh(int what) {
		ActivityRecommend activity = current;
		if (activity != null) {
			activity.refreshHandler.sendEmptyMessage(what);
		}
	}

	/** Told by the download receiver when a download ends; redraws the rows. */
	public static class DownloadTracker {
		private static DownloadTracker instance;

		public static synchronized DownloadTracker getInstance(Context context) {
			if (instance == null) {
				instance = new DownloadTracker();
			}
			return instance;
		}

		public void onDownloadFinished(String packageName) {
			sendRefresh(100);
		}
	}

	/** Told when a download is removed; reloads the list. */
	public static class RecommendManager {
		private static RecommendManager instance;

		public static synchronized RecommendManager getInstance(Context context) {
			if (instance == null) {
				instance = new RecommendManager();
			}
			return instance;
		}

		public void onDownloadRemoved(String packageName) {
			sendRefresh(110);
		}
	}
}

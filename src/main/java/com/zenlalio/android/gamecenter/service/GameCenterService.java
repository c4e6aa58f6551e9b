/*
 * Reacts to service starts, push payloads and timers by sending server requests and starting async
 * tasks. onStartCommand either turns a pushParam JSON payload into a game detail, promotion or
 * activity request, or runs the installed-app update check and the three-day online init. Requests
 * carry codes 100 and 105 to 109 with uiHandler, and handleResponse matches request.errorCode
 * against them, passing the first parsed item to a task. shouldStayActive chooses between a
 * repeating two-hour timer with an update scan and a single check one minute after start; both
 * timers post message 201 to scheduledHandler.
 */
package com.zenlalio.android.gamecenter.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.bll.NetworkChecker;
import com.zenlalio.android.gamecenter.model.AppInfo;
import com.zenlalio.android.gamecenter.model.PromotionInfo;
import com.zenlalio.android.gamecenter.online.HttpManager;
import com.zenlalio.android.gamecenter.online.OnlineManager;
import com.zenlalio.android.gamecenter.util.AppPrefUtil;
import com.zenlalio.android.gamecenter.util.CacheCleaner;
import com.zenlalio.android.gamecenter.util.IntentUtil;
import com.zenlalio.android.gamecenter.util.NetworkUtil;
import com.zenlalio.android.gamecenter.util.PackageUtils;
import com.zenlalio.android.gamecenter.util.Pair;
import com.zenlalio.android.gamecenter.util.PreferenceUtil;
import com.zenlalio.android.gamecenter.xml.XmlParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class GameCenterService extends Service {
	private static final int MSG_SCHEDULED_CHECK = 201;
	private static final int MSG_CODE_202 = 202;
	private static final int MSG_CODE_203 = 203;
	private static final int MSG_CODE_204 = 204;
	private static final int MSG_CODE_205 = 205;
	private static final int MSG_REFRESH_UPDATES = 100;
	private static final int MSG_GAME_DETAIL = 105;
	private static final int MSG_PROMOTION_TYPE_0 = 106;
	private static final int MSG_PROMOTION_TYPE_1 = 107;
	private static final int MSG_PROMOTION_TYPE_2 = 108;
	private static final int MSG_PROMOTION_ACTIVITY = 109;
	public static final String PUSH_PARAM = "pushParam";
	public static final String TYPE_GAME_DETAIL = "gameDetail";
	public static final String TYPE_PROMOTION = "promotion";
	public static final String TYPE_PROMOTION_ACTIVITY = "promotion_activity";
	public static final String TYPE_GAME_SPECIAL = "gamespecial";
	public static final String TYPE_WEBVIEW = "webview";
	public static final long TWO_HOURS_MILLIS = 7200000L;
	public static final long TWO_HOURS_INTERVAL_MILLIS = 7200000L;
	private static final String UPDATE_NUMBER_KEY = "updateNumber";
	private static final long ONE_DAY_MILLIS = 86400000L;
	TimerTask startupTask;
	TimerTask periodicTask;
	Handler scheduledHandler = new GameCenterHandler(this);
	/**
	 * Set by the first start that queues the installed-app update check and never cleared, so
	 * later starts of this instance skip it.
	 */
	boolean updateScheduled = false;
	private AppInfo currentUpdate;
	private Handler uiHandler;
	/**
	 * True only while currentUpdate had a package name and URL when its forced download was
	 * started; updateDownloadTask acts only then.
	 */
	private boolean forceUpdatePending;
	private OnlineManager requestManager;
	/**
	 * Shared by all instances; the code 100 response sets it back to 0.
	 */
	static int retryRound = 0;
	static final String[] APP_COLUMNS = {"_id", "apkid", "apkname", "lastmodifiedtime", "pkgname", "permission",
			"promotion_agent", "promotion_id", "pubkey_hash", "rating", "rating_count", "size", "version_code",
			"version_name", "apk_url", "flg"};
	boolean fullUpdateQueued = false;
	private BroadcastReceiver networkReceiver = new NetworkStateReceiver(this);
	private int currentIndex;
	String lastPushParam = "";
	Timer startupTimer = new Timer();
	/**
	 * Each running flag is set once its timer has a task, so repeated starts schedule at most one
	 * per timer; only onDestroy clears them.
	 */
	boolean startupTimerRunning = false;
	Timer periodicTimer = new Timer();
	boolean periodicTimerRunning = false;
	/**
	 * Latest shouldStayActive result, recomputed on each start and on each periodic tick.
	 */
	boolean backgroundAllowed = false;
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

	/**
	 * Keeps the forced download of currentUpdate to Wi-Fi: it resumes on Wi-Fi and pauses
	 * otherwise, and does nothing once the update is downloaded or when no forced download was
	 * started.
	 */
	final void updateDownloadTask() {
		if(NetworkUtil.isWifiConnected(this)) {
			if(this.currentUpdate != null && !this.currentUpdate.downloaded
					&& this.forceUpdatePending) {
				CacheCleaner.getInstance(this).resumeDownload(this.currentUpdate.packageName);
			}
		} else if(this.currentUpdate != null && !this.currentUpdate.downloaded
				&& this.forceUpdatePending) {
			CacheCleaner.getInstance(this).pauseDownload(this.currentUpdate.packageName);
		}

	}
	/**
	 * Loads the cached update list from a fixed path and starts a forced download of the entry at
	 * index. A null list changes nothing; otherwise the earlier selection is cleared first.
	 * Example: with three entries, index 3 fails 3 > 2, so currentIndex wraps to 0 and no download
	 * starts, while index 1 selects the second entry.
	 */
	void downloadUpdateAt(int index) {
		ArrayList<AppInfo> updates = this.requestManager
				.loadCachedList(this,
						"/data/data/com.zenlalio.android.gamecenter/cache/apicache/cache_update_list");
		if (updates != null) {
			this.currentUpdate = null;
			this.forceUpdatePending = false;
			if (index > updates.size() - 1) {
				this.currentIndex = 0;
			} else {
				this.currentIndex = index;
				this.currentUpdate = updates.get(index);
				if (this.currentUpdate != null) {
					// Download type 2 is set before asking PackageUtils for its action name, which
					// becomes the type argument of startDownload.
					this.currentUpdate.downloadType = 2;
					String type = PackageUtils
							.getActionName(this.currentUpdate.downloadType);
					// An entry lacking a package name or URL is selected but not downloaded, and
					// forceUpdatePending stays false.
					if (this.currentUpdate.packageName != null && this.currentUpdate.downloadUrl != null) {
						this.forceUpdatePending = true;
						CacheCleaner.getInstance(this).startDownload(this.currentUpdate.downloadUrl,
								this.currentUpdate.id, this.currentUpdate.packageName,
								this.currentUpdate.name, (long) this.currentUpdate.fileSize, String.valueOf(this.currentUpdate.versionCode), type,
								this.currentUpdate.iconUrl, "force_update");
					}
				}
			}
		}
	}
	/**
	 * Starts GetDataService when a network is up and any one of three holds: the
	 * mIsNeedSendRequest flag, stale data, or the open_push_msg setting, which defaults to true,
	 * so with default settings a network alone is enough.
	 */
	void startGetDataIfNeeded(Context context) {
		if (NetworkUtil.isNetworkAvailable(context)
				&& (AppPrefUtil.getBoolean(this, "mIsNeedSendRequest",
						false)
						|| this.isDataStale(context) || PreferenceManager
						.getDefaultSharedPreferences(context).getBoolean(
								"open_push_msg", true))) {
			context.startService(new Intent(context, GetDataService.class));
		}
	}

	/**
	 * Sends the installed packages with their versions for an update check tagged with code 100,
	 * the value handleResponse matches to start UpdateListTask.
	 */
	private void queueInstalledAppUpdates() {
		ArrayList<Pair<String, Integer>> mExtraPkgNames = PackageUtils
				.getInstalledPackageVersions(this.getPackageManager(),true);
		this.requestManager.checkAppUpdates(mExtraPkgNames, 100,
				this.uiHandler);
		this.fullUpdateQueued = true;
	}
	
	/**
	 * Defers the installed-app update check to Wi-Fi: off Wi-Fi it sets mIsNeedStartUpdate, and
	 * the next call on Wi-Fi sees the flag, sends the check and clears it. Nothing happens while
	 * NetworkChecker is disabled.
	 */
	void startUpdateCheckIfNeeded(Context context) {
		if (NetworkChecker.getInstance(this).isEnabled()) {
			if (NetworkUtil.isWifiConnected(context)) {
				if (AppPrefUtil.getBoolean(this,
						"mIsNeedStartUpdate", false)
						|| isDataStale(context)) {
					queueInstalledAppUpdates();
					AppPrefUtil.putBoolean(this, "mIsNeedStartUpdate",
							false);
				}
			} else {
				AppPrefUtil.putBoolean(this, "mIsNeedStartUpdate", true);
			}
		}
	}
	/**
	 * True only when lastTimeGetData has been set and is more than six hours (21600000 ms) old;
	 * the default 0 never counts as stale.
	 */
	private boolean isDataStale(Context context) {
		long lastUpdateTime = AppPrefUtil.getLong(context, "lastTimeGetData", 0L);
		return lastUpdateTime != 0L
				&& System.currentTimeMillis() - lastUpdateTime > 21600000L;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.requestManager = OnlineManager.getInstance(this);
		this.uiHandler = new GameCenterResponseHandler(this);
		// networkReceiver also gets the reload-data and USER_PRESENT actions, while
		// connectivityReceiver gets only connectivity changes, so both receive each connectivity
		// broadcast.
		IntentFilter e = new IntentFilter();
		e.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		e.addAction(GameCenterConstants.ACTION_RELOAD_DATA);
		e.addAction("android.intent.action.USER_PRESENT");
		this.registerReceiver(this.networkReceiver, e);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		this.registerReceiver(this.connectivityReceiver, filter);
	}

	void saveUpdateNumber(long value) {
		PreferenceUtil.putLong(this, "updateNumber",
				value);
	}

	/**
	 * Read as a millisecond time: onStartCommand compares now against it, and the default 0 lets
	 * the first start pass the one-day test.
	 */
	private long loadUpdateNumber() {
		return PreferenceUtil.getLong(this,
				"updateNumber", 0L);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent skips all work and all timer scheduling.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String pushParams = intent.getStringExtra("pushParam");
		long updateTime = 0L;
		// Without a push payload the start runs the periodic checks; with one, only the payload is
		// handled.
		if (TextUtils.isEmpty(pushParams)) {
			long now = System.currentTimeMillis();
			// Example: a stored updateNumber more than 86400000 ms (one day) back, with a network
			// and the startup setting on (default true), queues the installed-app update check, at
			// most once per instance.
			if (NetworkUtil.isNetworkAvailable(this)
					&& now - this.loadUpdateNumber() > 86400000L) {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(this);
				if (pref.getBoolean("startup", true)) {
					if (!this.updateScheduled) {
						this.updateScheduled = true;
						this.queueInstalledAppUpdates();
					}
				}
			}

			// use_time defaults to now, so a missing value never triggers; once stored,
			// InitOnlineTask runs when it is more than three days (259200000 ms) old, and the time
			// is reset before the task starts.
			updateTime = AppPrefUtil.getLong(this,
					"use_time", now);
			if (updateTime + 259200000L < now) {
				AppPrefUtil.putLong(this, "use_time", now);
				(new InitOnlineTask(this)).execute(new Void[0]);
			}
		} else {
			this.lastPushParam = pushParams;
			handlePushParam(pushParams);
			if (this.requestManager != null) {
				this.requestManager.notifyPushReceived(this);
			}
		}
		// Either branch leaves a timer running: active mode repeats every two hours and also runs
		// the update scan, otherwise a single check fires after one minute.
		this.backgroundAllowed = this.shouldStayActive();
		if (backgroundAllowed) {
			this.schedulePeriodicCheck();
			this.runUpdateScan();
		} else {
			this.scheduleStartupCheck();
		}
		this.setForeground(true);
		return super.onStartCommand(intent, 1, startId);
	}

	/**
	 * The type field is compared case-insensitively; unknown types do nothing and malformed JSON
	 * is caught and printed. Missing numeric fields read as 0 through optInt, which the request
	 * helpers reject because they need positive ids.
	 */
	private void handlePushParam(String param) {
		try {
			JSONObject e = new JSONObject(param);
			String type = e.optString("type");
			int id;
			if (type.equalsIgnoreCase("gameDetail")) {
				id = e.optInt("appId");
				this.requestGameDetail(id);
			} else if (type.equalsIgnoreCase("gamespecial")) {
				SendStringTask task = new SendStringTask(this, param);
				task.execute(new Void[0]);
			} else if (type.equalsIgnoreCase("promotion")) {
				int querytype = e.optInt("querytype");
				id = e.optInt("activityId");
				this.requestPromotion(querytype, id);
			} else if (type.equalsIgnoreCase("promotion_activity")) {
				id = e.optInt("promotionId");
				this.requestPromotionActivity(id);
			} else if (type.equalsIgnoreCase("webview")) {
				String url = e.optString("weburl");
				this.loadWebPage(url);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void requestGameDetail(int appId) {
		if (appId > 0) {
			this.requestManager.requestGameDetail(appId, 105,
					this.uiHandler);
		}
	}

	/**
	 * The query type picks the response code: 0 gives 106, 1 gives 107, 2 gives 108, and any other
	 * type sends nothing.
	 */
	private void requestPromotion(int queryType, int activityId) {
		if (activityId > 0) {
			if (queryType == 0) {
				this.requestManager.requestPromotion(queryType, activityId,
						106, this.uiHandler);
			} else if (queryType == 1) {
				this.requestManager.requestPromotion(queryType, activityId,
						107, this.uiHandler);
			} else if (queryType == 2) {
				this.requestManager.requestPromotion(queryType, activityId,
						108, this.uiHandler);
			}
		}
	}

	private void requestPromotionActivity(int activityId) {
		if (activityId > 0) {
			this.requestManager.requestPromotionActivity(String.valueOf(activityId),
					109, this.uiHandler);
		}
	}

	private void loadWebPage(String url) {
		if (!TextUtils.isEmpty(url)) {
			(new SendStringRequestTask(this, url)).execute(new Void[0]);
		}
	}

	/**
	 * Each case parses request.result as a string, keeps only the first item and starts the task
	 * for that code; a null or empty list starts nothing, and unknown codes are ignored.
	 */
	protected void handleResponse(Message message) {
		HttpManager.HttpRequest request = (HttpManager.HttpRequest) message.obj;
		switch (request.errorCode) {
		case MSG_GAME_DETAIL: {
			ArrayList<AppInfo> updates = XmlParser.parseResDetailApps((String) request.result,this);
			AppInfo removeApp = null;
			if (updates != null && updates.size() > 0) {
				removeApp = updates.get(0);
			}

			if (removeApp != null) {
				(new SendAssetTask(this, removeApp))
						.execute(new Void[0]);
			}
			break;
		}
		case MSG_PROMOTION_TYPE_0: {
			ArrayList<AppInfo> updates = XmlParser.parseRobApps((String) request.result,this);
			AppInfo removeApp = null;
			if (updates != null && updates.size() > 0) {
				// As in the detail and activity cases, an empty parsed list yields no app.
				removeApp = updates.get(0);
			}

			if (removeApp != null) {
				(new ReportAssetTask(this, removeApp)).execute(new Void[0]);
			}
			break;
		}
		case MSG_PROMOTION_TYPE_1: {
			ArrayList<AppInfo> updates = XmlParser.parseServerApps((String) request.result, this);
			AppInfo removeApp = null;
			if (updates != null && updates.size() > 0) {
				removeApp = updates.get(0);
			}

			if (removeApp != null) {
				(new ReportAssetRetryTask(this, removeApp))
						.execute(new Void[0]);
			}
			break;
		}
		case MSG_PROMOTION_TYPE_2: {
			ArrayList<AppInfo> updates = XmlParser.parseGiftApps((String) request.result, this);
			AppInfo removeApp = null;
			if (updates != null && updates.size() > 0) {
				removeApp = updates.get(0);
			}

			if (removeApp != null) {
				(new ReportAssetSecondTask(this, removeApp))
						.execute(new Void[0]);
			}
			break;
		}
		case MSG_REFRESH_UPDATES: {
			// retryRound is reset before UpdateListTask is created with the whole request.
			retryRound = 0;
			(new UpdateListTask(this,
					request)).execute(new Void[0]);
			break;
		}
		case MSG_PROMOTION_ACTIVITY: {
			ArrayList<PromotionInfo> promotionInfos = XmlParser.parsePromotions((String) request.result,this);
			PromotionInfo removeInfo = null;
			if (promotionInfos != null && promotionInfos.size() > 0) {
				removeInfo = promotionInfos.get(0);
			}

			if (removeInfo != null) {
				(new UpdateRecordTask(this, removeInfo))
						.execute(new Void[0]);
			}
			break;
		}
		default:
			break;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flags guard the first cancels; the unconditional cancels after them also cover
		// timers that were never scheduled, and a second Timer.cancel has no effect.
		if(this.startupTimerRunning) {
			this.startupTimer.cancel();
			this.startupTimerRunning = false;
		}

		if(this.periodicTimerRunning) {
			this.periodicTimer.cancel();
			this.periodicTimerRunning = false;
		}

		this.startupTimer.cancel();
		this.periodicTimer.cancel();
		this.unregisterReceiver(this.networkReceiver);
		this.unregisterReceiver(this.connectivityReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Keeps the first app for each packageName in list order and drops later ones; null input
	 * gives null. Example: [a, b, a2] where a2 shares a's package gives [a, b]. A null package
	 * name is a valid HashMap key, so only the first such app is kept.
	 */
	ArrayList<AppInfo> removeDuplicateApps(ArrayList<AppInfo> apps) {
		if(apps == null) {
			return null;
		} else {
			ArrayList<AppInfo> resultList = new ArrayList<AppInfo>();
			HashMap idMap = new HashMap();
			Iterator<AppInfo> iterator = apps.iterator();

			while(iterator.hasNext()) {
				AppInfo app = iterator.next();
				if(!idMap.containsKey(app.packageName)) {
					idMap.put(app.packageName, app);
					resultList.add(app);
				}
			}

			return resultList;
		}
	}
	/**
	 * Starts a new ScheduleAlarmTask on every call.
	 */
	final void runUpdateScan() {
		(new ScheduleAlarmTask(this)).execute(new Void[0]);
	}

	/**
	 * The first tick comes after two hours, then one every two hours on the Timer thread; each
	 * tick re-runs shouldStayActive and posts message 201 only when the result has turned false. A
	 * new task is built on every call but is scheduled only if the timer is not already running
	 * one.
	 */
	private void schedulePeriodicCheck() {
		this.periodicTask = new TimerTask() {
			public void run() {
				GameCenterService.this.backgroundAllowed = GameCenterService.this.shouldStayActive();
				if (!GameCenterService.this.backgroundAllowed) {
					Message msg = new Message();
					msg.what = MSG_SCHEDULED_CHECK;
					GameCenterService.this.scheduledHandler
							.sendMessage(msg);
				}
			}
		};
		if(!this.periodicTimerRunning) {
			this.periodicTimer.schedule(this.periodicTask, 7200000L, 7200000L);
			this.periodicTimerRunning = true;
		}

	}
	/**
	 * One-shot: posts message 201 to scheduledHandler 60000 ms after the first call; later calls
	 * build a task that is never scheduled.
	 */
	private void scheduleStartupCheck() {
		this.startupTask = new TimerTask() {
			public void run() {
				Message msg = new Message();
				msg.what = MSG_SCHEDULED_CHECK;
				GameCenterService.this.scheduledHandler.sendMessage(msg);
			}
		};
		if(!this.startupTimerRunning) {
			this.startupTimer.schedule(this.startupTask, 60000L);
			this.startupTimerRunning = true;
		}

	}

	/**
	 * Active when the gcs property is 2, or when it is 1, the defaultmode property is 0 and the
	 * inlay setting is false. Example: with the defaults (1, 0, inlay true) the result is false,
	 * and setting inlay to false makes it true.
	 */
	final boolean shouldStayActive() {
		String gcsProp = IntentUtil.getSystemProperty("persist.sys.dmp.gcs.enable", "1");
		String dmProp = IntentUtil.getSystemProperty("persist.yulong.defaultmode", "0");
		boolean inGc = AppPrefUtil.getBoolean(this, "inlay", true);
		boolean active = dmProp.equals("0") && !inGc && gcsProp.equals("1");
		active = gcsProp.equals("2")? true : active;
		return active;
	}
}

/*
 * Records app sessions, events, ad-monitor hits and crash logs on Android, and uploads them as
 * gzip-compressed JSON over HTTP. One agent per process owns a background HandlerThread, and the
 * public static entry points hand their work to it as task objects. Session state (session id,
 * start and end times, accumulated duration, visited activities, last location, traffic counters)
 * lives in a per-package SharedPreferences file, and it is read and written only through the
 * encode/decode get and put helpers. A batch merges the events loaded from the DataManager queue
 * with the new messages, gains a device header, and is posted first to a configured URL and then
 * to fallback servers. If no server accepts it, the body is kept in a per-package cache file. Many
 * entry points return early when the online parameter "totalSwitch" is "0".
 */
package com.zenlalio.appdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.zenlalio.appdata.common.AppDataConfig;
import com.zenlalio.appdata.common.AppDataLog;
import com.zenlalio.appdata.listener.AppDataListener;
import com.zenlalio.appdata.model.GpuInfo;
import com.zenlalio.appdata.model.TrafficInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.microedition.khronos.opengles.GL10;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AppDataListener so that a CrashHandler can call onAppCrash on it; onError creates
 * that handler and registers this agent as its listener.
 */
public class AppDataAgent implements AppDataListener {
	/**
	 * Filled lazily from DataManager.getChannel by buildHeader when null, and cut to 20 characters
	 * there before it is sent.
	 */
	private String channel;
	/**
	 * Created only once, by the first onError call with a valid app key, and reused on later
	 * calls.
	 */
	private CrashHandler errorHandler;
	/**
	 * Bound to the looper of the thread started in the constructor, so every posted task runs one
	 * at a time on that thread, away from the caller's thread.
	 */
	private Handler handler;
	/**
	 * Holds events between uploads: mergeMessages loads them into each batch, and onPause2 saves
	 * them through saveEvents.
	 */
	private DataManager eventQueue;
	/**
	 * Class name of the context last passed to onResume2; onPause2 ignores a context of any other
	 * class.
	 */
	private String activityName;
	private boolean locationEnabled;
	private boolean activityEnabled;
	/**
	 * sessionContinueMillis is the longest gap between a pause and the next resume that still
	 * continues the old session. Both start at 30 s, and setSessionContinueMillis keeps the
	 * current value when asked for less than the minimum.
	 */
	private long sessionContinueMillis, minSessionContinueMillis;
	/**
	 * onResume2 forces this to 1 when there is no network, and reloads it from the online settings
	 * only while it is -1.
	 */
	private int reportStrategy;
	/**
	 * When non-null, getAppKey returns this instead of the key from DataManager.
	 */
	private String appKeyOverride;
	/**
	 * Set by setGpuInfo; buildHeader adds its non-empty vendor and renderer when device info is
	 * enabled.
	 */
	private GpuInfo gpuInfo;
	Object lock = new Object();
	/**
	 * While true, onResume2 always starts a new session, however short the gap was.
	 */
	private boolean paused;

	private static final String SDK_VERSION = "1.0.0";
	private static AppDataAgent instance;

	/**
	 * The one agent of the process, created on first use.
	 */
	static synchronized AppDataAgent getInstance() {
		// The method is synchronized, so two threads that ask at the same moment still create one
		// agent and one HandlerThread.
		if (instance == null) {
			instance = new AppDataAgent();
		}
		return instance;
	}

	public static String getSdkVersion() {
		return SDK_VERSION;
	}

	/**
	 * Records an event with key-value parameters and no label.
	 */
	public static void onEvent(Context context, String eventId, Map map) {
		AppDataAgent agent = getInstance();
		// The queue needs a context to send a full batch; onEventMap does not pass one on.
		agent.eventQueue.keepContext(context);
		agent.onEventMap(context, eventId, map, null);
	}

	/**
	 * Defaults: report strategy 1, activity and location tracking on, a 30 s session gap. The
	 * thread is started before the Handler is built because getLooper needs a running thread.
	 */
	AppDataAgent() {
		this.reportStrategy = 1;
		this.activityEnabled = true;
		this.locationEnabled = true;
		this.paused = false;
		this.sessionContinueMillis = 30000;
		this.minSessionContinueMillis = 30000;
		HandlerThread t = new HandlerThread("AppDataAgent");
		t.start();
		this.handler = new Handler(t.getLooper());
		// The queue gets the same handler, so its own posted work shares the agent's single
		// background thread.
		this.eventQueue = new DataManager(handler);
	}

	/**
	 * Continues or starts a session and keeps it in the state prefs. A new session also sends a
	 * terminate message for the old one and a launch message for the new one, as one batch.
	 */
	final synchronized void onResume2(Context context) {
		if (context == null) {
			AppDataLog.error("AppDataAgent", "unexpected null context in onResume.");
			return;
		}
		String appKey = getAppKey(context);
		if (TextUtils.isEmpty(appKey)) {
			AppDataLog.error("AppDataAgent", "Appkey is null, empty or incorrent.");
			return;
		}
		this.activityName = context.getClass().getName();
		// When offline, the report strategy falls back to 1 for this resume.
		boolean hasNetwork = DataManager.isNetworkAvailable(context);
		if (!hasNetwork) {
			reportStrategy = 1;
		}

		SharedPreferences preferences = getStatePrefs(context);

		// end_millis is -1 while a session is running or before any pause, so currentTime minus -1
		// is huge and a new session starts.
		long lastEndTime = getLongPref(preferences, "end_millis", -1);
		long currentTime = System.currentTimeMillis();
		AppDataLog.debug("AppDataAgent", "time interval:"
				+ (currentTime - lastEndTime));
		// Example: paused at 100000 and resumed at 120000 gives a 20000 ms gap, which is within
		// the default 30000, so the old session id is kept and only start_millis is reset.
		if (currentTime - lastEndTime <= sessionContinueMillis && !paused) {
			SharedPreferences.Editor editor = preferences.edit();
			putLongPref(editor, "start_millis", System.currentTimeMillis());
			// Setting end_millis back to -1 means a second resume without a pause in between
			// starts a fresh session.
			putLongPref(editor, "end_millis", -1);
			editor.commit();
			String sessionId = getStringPref(preferences, "session_id", "");
			AppDataLog.debug("AppDataAgent", "Continue current session: "
					+ sessionId);
		} else {
			// The stored strategy is read twice; a missing value (-1) yields 1.
			if (reportStrategy == -1) {
				SharedPreferences sharedPreferences = context
						.getSharedPreferences(
								"appdata_agent_online_setting_"
										+ context.getPackageName(), 0);
				int temp = sharedPreferences
						.getInt("appdata_report_strategy", -1);
				this.reportStrategy = temp == -1 ? 1
						: sharedPreferences.getInt("appdata_report_strategy",
								1);
			}
			// Built before the editor below overwrites the prefs, because it reads the old
			// session's id, duration, activities, traffic and location.
			JSONObject terminateObj = buildTerminateMessage(context, preferences);
			long timestamp = System.currentTimeMillis();
			// The seed is the current millis, the app key, and the MD5 hex of the device id;
			// DataManager.createSessionId turns it into the new id.
			String tmp = timestamp + appKey
					+ md5(DataManager.getDeviceId(context));
			String sessionId = DataManager.createSessionId(tmp);

			SharedPreferences.Editor editor = preferences.edit();
			putStringPref(editor, "session_id", sessionId);
			putLongPref(editor, "start_millis", timestamp);
			putLongPref(editor, "tm_start", timestamp / 1000);
			putLongPref(editor, "end_millis", -1);
			putLongPref(editor, "duration", 0);
			putStringPref(editor, "appVerCode",
					DataManager.getAppVersionCode(context));
			putStringPref(editor, "activites", "");
			// Removing the encoded location-time key means the next terminate message carries a
			// location only if a later onPause2 stores a fresh fix.
			String preKey = "last_terminate_location_time";
			if (editor != null && preKey != null) {
				editor.remove(encodeValue(preKey));
				editor.commit();
			}
			editor.commit();

			JSONObject launchObj = buildLaunchMessage(context, sessionId);
			// terminateObj is null on the first launch; mergeMessages skips null entries, so only
			// the launch message is sent.
			JSONObject[] array = { terminateObj, launchObj };
			handler.post(new SendBatchTask(this, context, array));
			AppDataLog.debug("AppDataAgent", "Start new session: " + sessionId);
		}
	}

	/**
	 * Ends the running part of a session: adds its length to the duration, records the activity,
	 * stores the last location, then saves the pending events.
	 */
	final synchronized void onPause2(Context context) {
		if (context == null) {
			AppDataLog.error("AppDataAgent", "unexpected null context in onPause.");
			return;
		}
		String appKey = getAppKey(context);
		if (TextUtils.isEmpty(appKey)) {
			AppDataLog.error("AppDataAgent", "Appkey is null, empty or incorrent.");
			return;
		}
		String className = context.getClass().getName();
		// A pause from a context whose class differs from the last resumed one is logged and
		// ignored, so durations are charged only to the matching activity.
		if (!className.equals(activityName)) {
			AppDataLog.error("AppDataAgent", "onPause() called without or before onResume().");
			return;
		}

		SharedPreferences preferences = getStatePrefs(context);

		long startTime = getLongPref(preferences, "start_millis", -1);
		if (startTime == -1) {
			AppDataLog.error("AppDataAgent", "onPause() called before onResume");
		} else {
			long endTime = System.currentTimeMillis();
			// Example: start_millis 1000 and now 6000 give duringTime 5000, which is added to the
			// stored duration; start_millis becomes -1 so a repeated pause is reported as an
			// error.
			long duringTime = endTime - startTime;
			long oldDuration = getLongPref(preferences, "duration", 0);
			long newDuration = oldDuration + duringTime;
			SharedPreferences.Editor editor = preferences.edit();
			putLongPref(editor, "start_millis", -1);
			putLongPref(editor, "end_millis", endTime);
			putLongPref(editor, "duration", newDuration);
			// activity info save
			if (activityEnabled) {
				String oldActivies = getStringPref(
						preferences, "activites", "");
				String stat = oldActivies;
				if (!"".equals(oldActivies)) {
					stat = oldActivies + ";";
				}
				// Records are joined with ';', as in
				// "[com.example.Main,5];[com.example.Detail,12]", with seconds as the second item.
				// addActivityInfo splits them on ';' and parses each one as a JSON array.
				stat = stat + "[" + activityName + ","
						+ duringTime / 1000 + "]";
				putStringPref(editor, "activites", stat);
			}
			editor.commit();
		}
		// lng, lat and alt are stored as floats. last_terminate_location_time marks that a fix
		// exists, and buildTerminateMessage checks for it.
		if (locationEnabled) {
			Location location = DataManager.getLocation(context);
			if (location != null) {
				SharedPreferences.Editor editor = preferences.edit();
				putFloatPref(editor, "lng", (float) location.getLongitude());
				putFloatPref(editor, "lat", (float) location.getLatitude());
				putFloatPref(editor, "alt", (float) location.getAltitude());
				putLongPref(editor, "gpsTime", location.getTime());
				putLongPref(editor, "last_terminate_location_time",
						System.currentTimeMillis());
				editor.commit();
			}
		}
		// Saves the queued events so that they survive the process until the next batch loads
		// them.
		persistPending(context);
	}

	private synchronized void persistPending(Context context) {
		this.eventQueue.saveEvents(context);
	}

	/**
	 * Sends the stored crash records whose "version" matches the current app version code, as one
	 * batch of "error" messages.
	 */
	final synchronized void reportCrashLog(Context context) {
		JSONArray errors = CrashReporter.loadCrashInfo(context);
		if (errors == null)
			return;
		if (errors.length() == 0)
			return;
		try {
			String version = DataManager.getAppVersionCode(context);
			List<JSONObject> list = new ArrayList<JSONObject>(errors.length());
			for (int i = 0; i < errors.length(); i++) {
				JSONObject info = (JSONObject) errors.get(i);
				String ver = info.getString("version");
				// Records from another version, or with a null version, are skipped; records that
				// are kept lose their version field and are tagged as "error" for mergeMessages.
				if ((ver == null) || (!ver.equals(version)))
					continue;
				info.remove("version");
				info.put("event_type", "error");
				list.add(info);
			}
			// The list may be empty once every record has been filtered out; the batch is still
			// posted.
			handler.post(new SendBatchTask(this, context, (JSONObject[]) list
					.toArray(new JSONObject[list.size()])));
			return;
		} catch (Exception e) {
			AppDataLog.error("AppDataAgent", "Exception occurred in reportCrashLog.", e);
		}
	}

	/**
	 * Merges the events with the pending queue, tries up to four sends, and caches the body if
	 * none succeeds or if there is no network.
	 */
	protected final void sendReport(Context context, JSONObject[] events) {
		if (isSwitchOff(context)) {
			return;
		}
		try {
			JSONObject object = mergeMessages(context, events);
			if ((object == null) || (object.isNull("body")))
				return;
			if (hasNetwork(context)) {
				String baseUrl = AppDataConfig.getOnlineParam(context,
						"urlAppData");
				int responseCode;
				// first attempt uses the configured url, retries fall back to the backup servers
				for (int i = 0; i <= 3; i++) {
					// Attempt 0 uses urlAppData and attempts 1 to 3 use logServers[i - 1]. With
					// only two backup servers the order is configured, server 0, server 1, then
					// server 1 again, because baseUrl keeps its last value.
					if (i > 0) {
						if (i <= ServerUrls.logServers.length) {
							baseUrl = ServerUrls.logServers[(i - 1)];
						}
					}
					AppDataLog.debug("AppDataAgent", "data url:" + baseUrl);
					responseCode = postData(context, object, baseUrl, "b");
					// A 400 counts as final, like 200: the cache file is deleted and nothing is
					// retried, so rejected data is dropped rather than resent.
					if ((responseCode == 200) || (responseCode == 400)) {
						deleteCache(context);
						if (responseCode == 200)
							AppDataLog.debug("AppDataAgent", "send applog succeed.");
						else {
							AppDataLog.debug("AppDataAgent",
									"send applog refused by server.");
						}
						return;
					}
					// Waits half a second between attempts; it also waits after the last failed
					// attempt.
					try {
						Thread.sleep(500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				AppDataLog.debug("AppDataAgent", "send applog failed.");
			}
			// Reached after four failures or with no network. This overwrites the single cache
			// file with the merged body, which already holds the events loaded from the queue.
			saveCache(context, object.optJSONObject("body"));
		} catch (Exception e) {
			AppDataLog.error("AppDataAgent", "Exception occurred in sendMessage.", e);
		}
	}

	/**
	 * Sends one ad-monitor message with a single attempt to urlAppData; unlike sendReport there
	 * are no retries, no fallback servers and no cache on failure.
	 */
	protected final void sendAdMonitorLog(Context context, JSONObject adParams) {
		if (isSwitchOff(context)) {
			return;
		}
		try {
			JSONObject object = buildAdMonitorMessage(context, adParams);
			if ((object == null) || (object.isNull("body")))
				return;
			if (!hasNetwork(context))
				return;
			String url = AppDataConfig.getOnlineParam(context, "urlAppData");
			// "a" marks an ad-monitor upload and "b" a normal batch; buildUrl passes the code in
			// the encoded sCode parameter.
			int responseCode = postData(context, object, url, "a");
			if ((responseCode == 200) || (responseCode == 400)) {
				if (responseCode == 200)
					AppDataLog
							.debug("AppDataAgent", "send ad monitor log succeed.");
				else
					AppDataLog.debug("AppDataAgent",
							"send applog refused by server.");
			} else
				AppDataLog.debug("AppDataAgent", "send applog failed.");
		} catch (Exception e) {
			AppDataLog.error("AppDataAgent", "Exception occurred in sendAdMonitor.", e);
		}
	}

	/**
	 * Returns 200 or 400 when the server answers with that code, and -1 for any other code or any
	 * exception, so callers need only check those two values.
	 */
	private static int postData(Context context, JSONObject message, String url,
			String str) {
		int responseCode = -1;
		try {
			String urlStr = buildUrl(url, context, str);
			AppDataLog.debug("AppDataAgent", "url:" + urlStr);
			HttpPost httpPost = new HttpPost(urlStr);
			BasicHttpParams httpParams = new BasicHttpParams();
			// The connection times out after 10 s and each read after 30 s; a timeout throws and
			// is reported as -1.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

			String proxyIp = DataManager.getProxyHost(context);
			if (proxyIp != null) {
				// When DataManager reports a proxy host, requests go through it on port 80.
				HttpHost proxy = new HttpHost(proxyIp, 80);
				httpClient.getParams().setParameter(
						"http.route.default-proxy", proxy);
			}
			String sendData = new String(message.toString().getBytes());
			AppDataLog.debug("AppDataAgent", "send data:" + sendData);
			// The JSON is compressed with gzip, so the Content-Encoding header must say gzip; the
			// entity length is the compressed size.
			byte[] bytes = gzipCompress(sendData, "utf-8");

			httpPost.addHeader("Content-Encoding", "gzip");
			httpPost.addHeader("Content-Type", "application/json;charset=UTF-8");
			httpPost.setEntity(new InputStreamEntity(new ByteArrayInputStream(
					bytes), bytes.length));
			SharedPreferences obj = getStatePrefs(context);
			SharedPreferences.Editor editor = obj.edit();
			Long sendTime = System.currentTimeMillis();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			Long now = System.currentTimeMillis();
			// The round-trip time in ms is stored only after an accepted reply; buildHeader sends
			// it as last_req_time in the next normal header.
			Long Timed = now - sendTime;
			Integer code = httpResponse.getStatusLine().getStatusCode();
			AppDataLog.debug("AppDataAgent", "response code : " + code);
			if ((code == 200) || (code == 400)) {
				responseCode = code;
				putLongPref(editor, "last_req_time", Timed);
				editor.commit();
				AppDataConfig.onReportSent(context);
			}
		} catch (Exception e) {
			AppDataLog.debug("AppDataAgent", "Exception occurred in sendMessage.", e);
		}
		return responseCode;
	}

	/**
	 * Builds {"header": ..., "body": ...}, where body maps each event_type to an array of messages
	 * of that type, starting from the events loaded from the queue. Returns null when the header
	 * fails or when a flush finds nothing to send.
	 */
	private JSONObject mergeMessages(Context context, JSONObject[] array) {
		JSONObject query = null;
		try {
			// Loaded events come first, so new messages are appended to any existing array of the
			// same type.
			JSONObject local = this.eventQueue.loadEvents(context);
			for (JSONObject info : array) {
				if (info == null) {
					continue;
				}
				// event_type is taken out of each message and becomes its key in body, so the
				// messages themselves no longer carry it.
				String event_type = (String) info.remove("event_type");

				// A flush adds nothing; it only stops the send when nothing is stored. Otherwise
				// the stored events go out with the header.
				if ("flush".equals(event_type)) {
					if ((local == null) || (local.length() == 0)) {
						AppDataLog.debug("AppDataAgent", "No cache message to flush.");
						return null;
					}
				} else {
					if (local == null) {
						local = new JSONObject();
					}
					// Example: with nothing loaded, a terminate and a launch message give body
					// {"terminate":[{...}],"launch":[{...}]}.
					if (local.isNull(event_type)) {
						JSONArray array1 = new JSONArray();
						array1.put(info);
						local.put(event_type, array1);
					} else {
						local.getJSONArray(event_type).put(info);
					}
				}
			}
			// false asks for the full header with network subtype, app version code, user fields
			// and last_req_time.
			JSONObject header = buildHeader(context, false);
			if (header == null) {
				return null;
			}
			query = new JSONObject();
			query.put("header", header);
			query.put("body", local);
			return query;
		} catch (JSONException ex) {
			AppDataLog.error("AppDataAgent", "json error in editReportMessage.", ex);
			// A JSON error also deletes the cache file, so a broken cache does not stop later
			// batches.
			deleteCache(context);
		} catch (Exception ex) {
			AppDataLog.error("AppDataAgent", "Exception occurred in editReportMessage.",
					ex);
		}
		return null;
	}

	/**
	 * Builds {"header": ..., "body": {<event_type>: {<ad_monitor_type>: platform, "res": res}}}
	 * from the parameters prepared by onAdMonitor.
	 */
	private JSONObject buildAdMonitorMessage(Context context, JSONObject adParams) {
		JSONObject query = null;

		try {
			JSONObject body = new JSONObject();
			if (adParams != null) {
				String event_type = (String) adParams.remove("event_type");

				JSONObject info = new JSONObject();
				// The monitor type itself becomes the key, with the platform as its value.
				info.put(adParams.getString("ad_monitor_type"),
						adParams.getString("platform"));
				info.put("res", adParams.getString("res"));

				body.put(event_type, info);
			}
			// true asks for the short header without subtype, user fields or timing.
			JSONObject header = buildHeader(context, true);
			if (header == null) {
				return null;
			}

			query = new JSONObject();
			query.put("header", header);
			query.put("body", body);
		} catch (Exception e) {
			AppDataLog.error("AppDataAgent", "Exception occurred in editReportMessageForAdMonitor.",
					e);
			query = null;
		}
		return query;
	}

	/**
	 * Returns null when the app key is empty, the channel is illegal, or any step throws. The
	 * caller then drops the whole message. flag true leaves out netSub and every field in the
	 * trailing !flag block.
	 */
	private JSONObject buildHeader(Context context, boolean flag) {
		JSONObject json = new JSONObject();
		String imei = DataManager.getDeviceId(context);
		String proId = DataManager.buildUserCode(DataManager.getModel(), imei);
		String appKey = getAppKey(context);

		if (TextUtils.isEmpty(appKey)) {
			AppDataLog.error("AppDataAgent", "Appkey is null, empty or incorrent.");
			return null;
		}

		try {
			json.put("userCode", proId);
			json.put("appKey", appKey);
			json.put("appVerName", DataManager.getAppVersionName(context));
			// Package, hardware and device identifiers are added only when AppDataConfig allows
			// device info.
			if (AppDataConfig.isDeviceInfoEnabled(context)) {
				json.put("pkgName", context.getPackageName());
				json.put("osType", "Android");
				json.put("resolution", DataManager.getResolution(context));
				json.put("model", DataManager.getModel());
				json.put("carrier", DataManager.getCarrier(context));
				json.put("appName", DataManager.getAppName(context));
				json.put("sn", DataManager.getSerialNumber());
				json.put("deviceId", DataManager.getDeviceId(context));
				json.put("manufacturer", Build.MANUFACTURER);
				json.put("brand", Build.BRAND);
				json.put("board", Build.BOARD);

				String mac = DataManager.getMacAddress(context);
				if (!TextUtils.isEmpty(mac)) {
					json.put("mac", mac);
				}
				json.put("cpu", DataManager.getCpuInfo());
				if (this.gpuInfo != null) {
					if (!(TextUtils.isEmpty(this.gpuInfo.vendor)))
						json.put("gpuVendor", this.gpuInfo.vendor);
					if (!(TextUtils.isEmpty(this.gpuInfo.renderer)))
						json.put("gpuRenderer", this.gpuInfo.renderer);
				}
			}
			json.put("sdkVerCode", AppDataAgent.getSdkVersion());
			json.put("country", DataManager.getCountry(context));
			json.put("timezone", DataManager.getTimezone(context));
			// The channel is read once and kept in the field, so later headers reuse the same
			// value.
			if (this.channel == null) {
				this.channel = DataManager.getChannel(context);
			}
			// An illegal channel throws, which makes the header null and stops the send.
			if (!(DataManager.isLegalValue(this.channel)))
				throw new Exception("The value of channel is illegal.");
			// Example: a 25-character channel is cut to its first 20 characters, and the cut value
			// is kept in the field.
			if (this.channel.length() > 20) {
				this.channel = this.channel.substring(0, 20);
			}

			json.put("channel", this.channel);
			json.put("language", DataManager.getLanguage(context));
			json.put("osVer", Build.VERSION.RELEASE);
			json.put("cpbVer", Build.DISPLAY);
			json.put("coolyun", DataManager.getCoolyunInfo(context));

			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			json.put("imsi", tm.getSubscriberId());
			String line1Number  = tm.getLine1Number();
			// An empty phone number is replaced by a fixed ten-digit placeholder, so phoneNum is
			// always present.
			line1Number = TextUtils.isEmpty(line1Number) ? "0000000000" : line1Number;
			json.put("phoneNum", line1Number);
			
			String[] netInfo = { "Unknown", "Unknown" };
			if (DataManager.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if(cm != null){
					NetworkInfo info = cm.getActiveNetworkInfo();
					if(info != null){
						// netType stays "Unknown" without the network-state permission or an
						// active network; Wi-Fi is named directly, and any other type keeps
						// "Unknown".
						if (info.getType() == ConnectivityManager.TYPE_WIFI) {
							netInfo[0] = "Wi-Fi";
						} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
							int type = info.getSubtype();
							// Mobile subtypes GPRS, EDGE and CDMA count as 2G, and every other
							// mobile subtype, faster ones included, is reported as 3G. netSub
							// carries the subtype name.
							if ((type == TelephonyManager.NETWORK_TYPE_GPRS)
									|| (type == TelephonyManager.NETWORK_TYPE_EDGE)
									|| (type == TelephonyManager.NETWORK_TYPE_CDMA)) {
								netInfo[0] = "2G";
							} else
								netInfo[0] = "3G";

							netInfo[1] = info.getSubtypeName();
						}
					}
				}
			}
			if (netInfo != null) {
				if(netInfo[0].equals("Wi-Fi")){
					json.put("netType", netInfo[0]);
				}else{
					json.put("netType", netInfo[0]);
					if (!flag) {
						json.put("netSub", netInfo[1]);
					}
				}
			} else {
				json.put("netType", "Unknown");
			}

			// Gender and age are sent only when stored as a value other than -1, and the user id
			// only when non-empty; the id source is URL-encoded.
			if (!flag) {
				json.put("appVerCode", DataManager.getAppVersionCode(context));
				SharedPreferences pref = getUserPrefs(context);
				if (pref.getInt("gender", -1) != -1) {
					json.put("sex", pref.getInt("gender", -1));
				}
				if (pref.getInt("age", -1) != -1) {
					json.put("age", pref.getInt("age", -1));
				}
				if (!"".equals(pref.getString("user_id", ""))) {
					json.put("userid", pref.getString("user_id", ""));
				}
				if (!"".equals(pref.getString("id_source", ""))) {
					json.put("uidsource",
							URLEncoder.encode(pref.getString("id_source", "")));
				}

				SharedPreferences sharedPreferences = getStatePrefs(context);
				// A zero default means last_req_time is left out until postData has stored a reply
				// time.
				long cacheTime = getLongPref(sharedPreferences,
						"last_req_time", 0);
				if (cacheTime != 0)
					json.put("last_req_time", cacheTime);
			}
		} catch (Exception e) {
			AppDataLog.error("AppDataAgent", "Exception occurred in getHeaderInfo", e);
			return null;
		}
		return json;
	}

	/**
	 * Builds the "launch" message for a new session, with the current location when location
	 * tracking is on; it returns null on a JSON error.
	 */
	private JSONObject buildLaunchMessage(Context context, String sessionId) {
		JSONObject json = new JSONObject();
		try {
			json.put("sessionid", sessionId);
			json.put("time", DataManager.getCurrentTime());
			json.put("event_type", "launch");

			AppDataLog.debug("AppDataAgent", "reportNewSession...");
			json.put("appVerCode", DataManager.getAppVersionCode(context));

			// Location fields are left out when DataManager has no fix.
			if (this.locationEnabled) {
				Location location = DataManager.getLocation(context);
				if (location != null) {
					json.put("longitude", location.getLongitude());
					json.put("latitude", location.getLatitude());
					json.put("altitude", location.getAltitude());
					json.put("gps", location.getTime());
				}
			}
		} catch (JSONException ex) {
			AppDataLog.error("AppDataAgent", "json error in reportNewSession", ex);
			json = null;
		}
		return json;
	}

	/**
	 * Builds the "terminate" message for the previous session from the stored prefs; it returns
	 * null on the first start, when no session id is stored, or when any step throws.
	 */
	private JSONObject buildTerminateMessage(Context context, SharedPreferences prefs) {
		JSONObject json = null;

		String oldSessionId = getStringPref(prefs, "session_id", null);
		AppDataLog.debug("AppDataAgent", "sessionid:" + oldSessionId);

		// getStringPref with a null default returns null for a missing key, which is how the first
		// start is told apart.
		if (oldSessionId == null) {
			AppDataLog.debug("AppDataAgent", "first start app, so no sessionId.");
		} else {
			Long duration = Long.valueOf(getLongPref(prefs, "duration", 0));
			json = new JSONObject();
			try {
				json.put("sessionid", oldSessionId);
				// time is the session start in seconds, sent as a string.
				json.put("time", "" + getLongPref(prefs, "tm_start", 0));
				// The stored duration is in ms and is sent in whole seconds; for example 65500
				// becomes 65.
				json.put("duration", duration / 1000);
				json.put("event_type", "terminate");
				json.put("appVerCode", getStringPref(prefs, "appVerCode", ""));

				addActivityInfo(json, prefs);

				// Traffic is added only when getTrafficInfo gives positive differences since the
				// last reading.
				TrafficInfo traffic = getTrafficInfo(context, prefs);
				if (traffic != null) {
					json.put("downTraffic", traffic.down);
					json.put("upTrafic", traffic.up);
				}

				String key = "last_terminate_location_time";
				if (this.locationEnabled) {
					boolean isContains = false;

					// The key is looked up in its encoded form, as the put helpers store it; the
					// location is sent only when a fix was stored after the last new session.
					if ((prefs != null) && (key != null)) {
						isContains = prefs.contains(encodeValue(key));
					}
					if (isContains) {
						json.put("latitude",
								getFloatPref(prefs, "lat", 0.0F));
						json.put("longitude",
								getFloatPref(prefs, "lng", 0.0F));
						json.put("altitude",
								getFloatPref(prefs, "alt", 0.0F));
						json.put("gps", getLongPref(prefs, "gpsTime", 0));
					}
				}
			} catch (Exception e) {
				AppDataLog.error("AppDataAgent", "Exception Ocurred in reportLastEndSession",
						e);
				json = null;
			}
		}
		return json;
	}

	/**
	 * Returns the bytes the app's uid received and sent since the last call. Each positive reading
	 * is stored as the next baseline, even when no difference is returned.
	 */
	private static TrafficInfo getTrafficInfo(Context context,
			SharedPreferences prefs) {
		TrafficInfo stat = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				int uid = context.getApplicationInfo().uid;

				if (uid == -1) {
					return null;
				}
				// Counters of zero or less (no data, or unsupported) leave the baseline unchanged
				// and return null.
				long newTrafficRev = TrafficStats.getUidRxBytes(uid);
				long newTrafficTran = TrafficStats.getUidTxBytes(uid);

				// The baseline is written before the comparison; putLongPref commits at once, so
				// it is kept even when this call returns null.
				if ((newTrafficRev > 0L) && (newTrafficTran > 0L)) {
					long oldTrafficTran = getLongPref(prefs, "traffics_up", -1);
					long oldTrafficRev = getLongPref(prefs, "traffics_down", -1);

					SharedPreferences.Editor editor = prefs.edit();
					putLongPref(editor, "traffics_up", newTrafficTran);
					putLongPref(editor, "traffics_down", newTrafficRev);
					// Example: a baseline of down 1000, up 400 and a reading of 5000, 600 give
					// down 4000 and up 200. A counter reset makes the difference negative, so null
					// is returned.
					if ((oldTrafficTran > 0L) && (oldTrafficRev > 0L)) {
						long traDownTmp = newTrafficRev - oldTrafficRev;
						long traUpTmp = newTrafficTran - oldTrafficTran;

						if ((traDownTmp <= 0L) || (traUpTmp <= 0L))
							return null;
						stat = new TrafficInfo();
						stat.down = traDownTmp;
						stat.up = traUpTmp;
					}
				}
			} else {
				AppDataLog.debug("AppDataAgent", "sdk less than 2.2 not support TrafficStats.");
			}
		} catch (Exception e) {
			AppDataLog.error("AppDataAgent", "Exception Ocurred in getUpDownOfTraffice", e);
		}

		return stat;
	}

	/**
	 * Turns the stored activity records into an "activity" array of arrays; nothing is added when
	 * tracking is off or no record exists.
	 */
	private void addActivityInfo(JSONObject json, SharedPreferences prefs)
			throws JSONException {
		if (this.activityEnabled) {
			String activitis = getStringPref(prefs, "activites", "");
			if (!"".equals(activitis)) {
				// A record that is not a valid JSON array throws, and buildTerminateMessage then
				// returns null.
				String[] records = activitis.split(";");
				JSONArray activityArray = new JSONArray();

				for (int i = 0; i < records.length; i++) {
					String tmp = records[i];
					activityArray.put(new JSONArray(tmp));
				}

				json.put("activity", activityArray);
			}
		}
	}

	/**
	 * An override from setAppKey takes precedence over the key from DataManager.
	 */
	private String getAppKey(Context context) {
		return this.appKeyOverride == null ? DataManager.getAppKey(context)
				: this.appKeyOverride;
	}

	/**
	 * Posts a single "flush" marker; mergeMessages then sends only the stored events, or nothing
	 * if none are stored.
	 */
	private synchronized void flushCache(Context context) {
		JSONObject flush = new JSONObject();
		try {
			flush.put("event_type", "flush");
			handler.post(new SendBatchTask(this, context,
					new JSONObject[] { flush }));
		} catch (JSONException e) {
			AppDataLog.debug("AppDataAgent", "Exception occurred in reportCacheLog");
		}
	}

	/**
	 * Called through AppDataListener; the work is posted to the background thread, not run on the
	 * crashing thread.
	 */
	@Override
	public final void onAppCrash(Context context) {
		AppDataLog.error("AppDataAgent", "Exception occurred in onAppCrash.");
		handler.post(new AppCrashTask(this, context));
	}

	final void setSessionContinueMillis(long millis) {
		// Values below the minimum are ignored and the current gap is kept; the reassignment of
		// millis has no effect because the method returns.
		if (millis < this.minSessionContinueMillis) {
			millis = this.minSessionContinueMillis;
			AppDataLog.debug("AppDataAgent", "sessionContinueMillis must >= "
					+ this.minSessionContinueMillis);
			return;
		}
		this.sessionContinueMillis = millis;
	}

	final void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * A null GL10 leaves any GPU info already read in place.
	 */
	final void setGpuInfo(GL10 gl10) {
		if (gl10 == null) {
			return;
		}
		this.gpuInfo = DataManager.getGpuInfo(gl10);
	}

	final void setAppKey(String appKey) {
		this.appKeyOverride = appKey;
	}

	final void setActivityEnabled(boolean flag) {
		this.activityEnabled = flag;
	}

	final void setLocationEnabled(boolean flag) {
		this.locationEnabled = flag;
	}

	final void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Starts a session, or continues the last one when it paused less than the session gap ago.
	 */
	public static void onStart(Context context) {
		AppDataAgent agent = getInstance();
		agent.handler.post(new StartSessionTask(agent, context));
	}

	/**
	 * Pauses the session; the queued events are stored and go with the next batch sent.
	 */
	public static void onEnd(Context context) {
		AppDataAgent agent = getInstance();
		agent.handler.post(new EnsureSessionTask(agent, context));
	}

	/**
	 * This and the other event forwarders (onEventDetail, onEndEvent, onEventMap,
	 * onEventMapDuration, onTrace, onEventLabel, onEndEventLabel) return when isSwitchOff is true.
	 * Otherwise they call eventQueue directly on the caller's thread.
	 */
	final void onEvent(Context context, String eventId, String label) {
		if (isSwitchOff(context)) {
			return;
		}
		this.eventQueue.onEvent(eventId, label);
	}

	final void onEventDetail(Context context, String event, String label,
			long duration, int onresume) {
		if (isSwitchOff(context)) {
			return;
		}
		this.eventQueue.onEventDetail(context, event, label, duration, onresume);
	}

	final void onEndEvent(Context context, String key) {
		if (isSwitchOff(context)) {
			return;
		}
		this.eventQueue.onEndEvent(context, key);
	}

	final void onEventMap(Context context, String key, Map map, String label) {
		if (isSwitchOff(context)) {
			return;
		}
		this.eventQueue.onEventMap(key, map, label);
	}

	final void onEventMapDuration(Context context, String event, Map map,
			long duration) {
		if (isSwitchOff(context)) {
			return;
		}
		this.eventQueue.onEventMapDuration(context, event, map, duration);
	}

	/**
	 * Validates the platform, then posts an "adv" message for the background thread to send.
	 */
	final synchronized void onAdMonitor(Context context, String platform,
			String res, String type) {
		if (isSwitchOff(context)) {
			return;
		}
		try {
			AppDataLog.debug("AppDataAgent", "onAdMonitor...");

			if (TextUtils.isEmpty(platform)) {
				throw new Exception("The value of ad platform is empty.");
			}
			if (!(DataManager.isLegalValue(platform))) {
				throw new Exception("The value of ad platform is illegal.");
			}
			// An empty or illegal platform throws and is only logged; a long platform is cut to 20
			// characters, as the channel is.
			if (platform.length() > 20) {
				platform = platform.substring(0, 20);
			}

			JSONObject json = new JSONObject();
			json.put("event_type", "adv");
			json.put("ad_monitor_type", type);
			json.put("platform", platform);
			json.put("res", res);
			// type is put unchecked and becomes a key in the body built by buildAdMonitorMessage,
			// which reads it with getString.
			handler.post(new SendEventTask(this, context, json));
		} catch (Exception e) {
			AppDataLog.error("AppDataAgent", "Exception occurred in onAdMonitor.", e);
		}
	}

	/**
	 * Creates a CrashHandler once and registers the agent to receive onAppCrash.
	 */
	public static void onError(Context context) {
		if (isSwitchOff(context)) {
			return;
		}
		AppDataAgent agent = getInstance();
		try {
			if (context == null) {
				AppDataLog.error("AppDataAgent", "unexpected null context in onError.");
				return;
			}
			String appKey = agent.getAppKey(context);
			if (TextUtils.isEmpty(appKey)) {
				AppDataLog.error("AppDataAgent", "Appkey is null, empty or incorrent.");
				return;
			}
			// The listener is set on every call, even when the handler already exists.
			if (agent.errorHandler == null)
				agent.errorHandler = new CrashHandler(context);
			agent.errorHandler.setListener(agent);

			agent.handler.post(new PauseSessionTask(agent, context));
		} catch (Exception e) {
			AppDataLog.error("AppDataAgent", "Exception occurred in onError.", e);
		}
	}

	final void onTrace(Context context, String event) {
		if (isSwitchOff(context)) {
			return;
		}
		this.eventQueue.onTrace(event);
	}

	final void onEventLabel(Context context, String event, String label) {
		if (isSwitchOff(context)) {
			return;
		}
		this.eventQueue.onEventLabel(context, event, label);
	}

	final void onEndEventLabel(Context context, String event, String label) {
		if (isSwitchOff(context)) {
			return;
		}
		this.eventQueue.onEndEventLabel(context, event, label);
	}

	/**
	 * Runs on the caller's thread only as far as posting the flush marker; the send itself happens
	 * on the handler thread.
	 */
	public static void flush(Context context) {
		if (isSwitchOff(context)) {
			return;
		}
		AppDataAgent agent = getInstance();
		try {
			if (context == null) {
				AppDataLog.error("AppDataAgent", "unexpected null context in flush.");
				return;
			}
			String appKey = agent.getAppKey(context);
			if (TextUtils.isEmpty(appKey)) {
				AppDataLog.error("AppDataAgent", "Appkey is null, empty or incorrent.");
			} else
				agent.flushCache(context);
		} catch (Exception e) {
			AppDataLog.error("AppDataAgent", "Exception occurred in flush.", e);
		}
	}

	/**
	 * Same check as DataManager.isNetworkAvailable, plus a debug log when offline.
	 */
	private static boolean hasNetwork(Context context) {
		boolean ret = DataManager.isNetworkAvailable(context);
		if (!ret) {
			AppDataLog.debug("AppDataAgent", "Network is unavailable");
		}
		return ret;
	}

	private static float getFloatPref(SharedPreferences prefs, String key,
			float dvalue) {
		float ret = 0.0F;
		if ((prefs != null) && (key != null)) {
			String value = null;
			// The default is encoded too, so a missing key decodes back to the default. Returns 0
			// when prefs or key is null.
			value = decodeValue(prefs.getString(encodeValue(key),
					encodeValue(new StringBuilder(String.valueOf(dvalue))
							.toString())));
			if (value != null)
				ret = Float.parseFloat(value);
		}
		return ret;
	}

	private static long getLongPref(SharedPreferences prefs, String key,
			long dvalue) {
		long ret = 0L;
		if ((prefs != null) && (key != null)) {
			String value = null;
			// Example: a missing "end_millis" with default -1 returns the encoded "-1", which
			// decodes and parses to -1. A stored value that is not a number throws
			// NumberFormatException.
			value = decodeValue(prefs.getString(encodeValue(key),
					encodeValue(new StringBuilder(String.valueOf(dvalue))
							.toString())));
			if (value != null)
				ret = Long.parseLong(value);
		}
		return ret;
	}

	public static String getStringPref(SharedPreferences prefs, String key,
			String defValue) {
		String ret = "";
		if ((prefs != null) && (key != null)) {
			String keyFlag = encodeValue(key);

			AppDataLog.debug("AppDataAgent", key + " : " + keyFlag);
			// A null default stays null through encodeValue and decodeValue, so a missing key
			// gives null; an empty default gives "".
			String retTemp = prefs.getString(keyFlag, encodeValue(defValue));
			ret = decodeValue(retTemp);
		}
		return ret;
	}

	private static void putFloatPref(SharedPreferences.Editor editor,
			String key, float value) {
		if ((editor != null) && (key != null))
			editor.putString(encodeValue(key),
					encodeValue(new StringBuilder(String.valueOf(value))
							.toString()));

		// Each put commits on its own, so in a run of puts every value is written before the
		// caller's final commit.
		editor.commit();
	}

	public static void putLongPref(SharedPreferences.Editor editor,
			String key, long value) {
		if ((editor != null) && (key != null))
			editor.putString(encodeValue(key),
					encodeValue(new StringBuilder(String.valueOf(value))
							.toString()));

		editor.commit();
	}

	public static void putStringPref(SharedPreferences.Editor editor,
			String key, String value) {
		// A null value is skipped, so the old stored value stays.
		if ((editor != null) && (key != null) && (value != null))
			editor.putString(encodeValue(key), encodeValue(value));
		editor.commit();
	}

	// Preference keys and values are stored XOR-scrambled and Base64-encoded
	public static String encodeValue(String src) {
		String ret = src;
		// Null and "" pass through unchanged; other strings are XORed and then Base64-encoded, and
		// decodeValue undoes the two steps in reverse order.
		if ((src != null) && (!"".equals(src))) {
			ret = base64Encode(xorChars(src));
		}
		return ret;
	}

	/**
	 * Only the XOR step, without Base64.
	 */
	public static String xorValue(String src) {
		String ret = src;
		if ((src != null) && (!"".equals(src))) {
			ret = xorChars(src);
		}
		return ret;
	}

	public static String decodeValue(String src) {
		String ret = src;
		if ((src != null) && (!"".equals(src))) {
			ret = xorChars(base64Decode(src));
		}
		return ret;
	}

	public static String xorChars(String src) {
		String ret = "";
		if ((src != null) && (!src.equals(""))) {
			char[] ca = src.toCharArray();
			for (int i = 0; i < ca.length; ++i) {
				// + binds tighter than ^, so each char is XORed with 1000 + i. For example, 'a'
				// (97) at index 0 becomes 969. XORing again with the same values gives back the
				// original, so one method both scrambles and restores.
				ca[i] = (char) (ca[i] ^ 1000 + i);
			}
			ret = new String(ca);
		}
		return ret;
	}

	public static String base64Encode(String src) {
		String ret = src;
		if ((src != null) && (!src.equals(""))) {
			try {
				// Flag 2 is Base64.NO_WRAP, so no line breaks end up in stored keys or URL
				// parameters; the scrambled chars become multi-byte UTF-8 first.
				ret = Base64.encodeToString(src.getBytes("utf-8"), 2);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				ret = "";
			}
		}
		return ret;
	}

	public static String base64Decode(String src) {
		String ret = src;
		if ((src != null) && (!src.equals(""))) {
			try {
				// Bad Base64 input makes Base64.decode throw IllegalArgumentException, which is
				// not caught here.
				ret = new String(Base64.decode(src, 2), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				ret = "";
			}
		}
		return ret;
	}

	public static byte[] gzipCompress(String str, String encoding) {
		ByteArrayOutputStream bitem = new ByteArrayOutputStream();

		GZIPOutputStream gzip = null;
		try {
			// close() writes the gzip trailer, so the bytes are read only after the finally block;
			// on an IOException whatever was written is returned.
			gzip = new GZIPOutputStream(bitem);
			gzip.write(str.getBytes(encoding));
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (gzip != null)
				try {
					gzip.close();
				} catch (IOException ze) {
					ze.printStackTrace();
				}
		}
		return bitem.toByteArray();
	}

	public static void saveCache(Context context, JSONObject cacheInfo) {
		boolean isExceedMaxSize = false;
		AppDataLog.debug("AppDataAgent", "check data file size:");
		String file = context.getApplicationContext().getFilesDir()
				.getAbsolutePath();
		file += "/" + getCacheFileName(context);
		AppDataLog.debug("AppDataAgent", "file:" + file);
		if (file != null) {
			AppDataLog.debug("AppDataAgent", "str: " + file);
			File cacheFile = new File(file);
			if (cacheFile.exists()) {
				AppDataLog.debug("AppDataAgent", "cache data file: "
						+ cacheFile.length());
				// When the file is over the limit, the old cache is kept and this body is not
				// saved.
				if (cacheFile.length() > 5242880L) {// 5M
					AppDataLog.debug("AppDataAgent", "cache data file is full.");
					isExceedMaxSize = true;
				}
			}
		}
		if (isExceedMaxSize) {
			AppDataLog.debug("AppDataAgent", "isExceedMaxSize");
			return;
		}

		String cacheFileName = getCacheFileName(context);
		try {
			// The app version code is stored inside the JSON so that loadCache can tell which
			// version wrote it; the caller's object gains this field.
			cacheInfo.put("cache_version", DataManager.getAppVersionCode(context));
			// Mode 0 is MODE_PRIVATE, which replaces the file rather than appending to it.
			FileOutputStream out = context.openFileOutput(cacheFileName, 0);
			String content = cacheInfo.toString();
			out.write(content.getBytes());
			out.flush();
			out.close();
		} catch (Exception e) {
			AppDataLog.error("AppDataAgent", "Exception occurred when save cache message.",
					e);
		}
	}

	public static JSONObject loadCache(Context context) {
		String cacheFileName = getCacheFileName(context);
		FileInputStream is = null;
		File cacheFile = new File(context.getFilesDir(), cacheFileName);
		StringBuilder cacheString = new StringBuilder();
		try {
			if (!cacheFile.exists())
				return null;
			is = context.openFileInput(cacheFileName);
			// The buffer is sized from available(), and the loop keeps reading until end of
			// stream, so a short first estimate still reads the whole file.
			byte[] buffer = new byte[is.available()];

			int byteCount = 0;
			while ((byteCount = is.read(buffer)) != -1) {
				cacheString.append(new String(buffer, 0, byteCount));
			}
			// An empty file gives null, the same as a missing one.
			if (cacheString.length() != 0) {
				JSONObject cacheInfo = new JSONObject(cacheString.toString());

				String cacheVersion = (String) cacheInfo
						.remove("cache_version");
				// errors cached by another app version are dropped
				if (!(DataManager.getAppVersionCode(context).equals(cacheVersion))) {
					cacheInfo.remove("error");
				}
				return cacheInfo;
			}
			return null;
		} catch (JSONException e) {
			// Unparsable content deletes the cache file, so the same error is not hit on every
			// load.
			deleteCache(context);
			AppDataLog.error("AppDataAgent", "json format error, delete cache.", e);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	static String md5(String str) {
		MessageDigest messageDigest = null;
		StringBuffer md5StrBuff = new StringBuffer();
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(str.getBytes());
			byte[] byteArray = messageDigest.digest();
			// Each byte becomes two lowercase hex digits with zero padding, for example 0x0a to
			// "0a", which gives a 32-character result. Any exception gives "" or a partial string.
			for (int i = 0; i < byteArray.length; i++) {
				if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
					md5StrBuff.append("0").append(
							Integer.toHexString(0xFF & byteArray[i]));
				else {
					md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5StrBuff.toString();
	}

	public static String buildUrl(String apiUrl, Context context, String sCode) {
		StringBuffer url = new StringBuffer("");
		String fullUrl = "";

		// An empty or null base URL gives "", and the caller then posts to that empty address.
		if ((apiUrl == null) || (apiUrl.equals(""))) {
			return "";
		}

		String appkey = encodeValue(DataManager.getAppKey(context));
		String model = encodeValue(DataManager.getModel());
		String sdkVer = encodeValue(AppDataAgent.getSdkVersion());
		String deviceId = DataManager.getDeviceId(context);

		String userCode = encodeValue(DataManager.buildUserCode(model, deviceId));
		String sCode2 = encodeValue(sCode);

		// Each value is first put through encodeValue and then URL-encoded, because Base64 output
		// may hold '+', '/' and '='.
		try {
			url.append("?appKey").append("=")
					.append(URLEncoder.encode(appkey, "UTF-8")).append("&userCode").append("=")
					.append(URLEncoder.encode(userCode, "UTF-8")).append("&model").append("=")
					.append(URLEncoder.encode(model, "UTF-8")).append("&sdkVer").append("=")
					.append(URLEncoder.encode(sdkVer, "UTF-8")).append("&sCode").append("=")
					.append(URLEncoder.encode(sCode2, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		fullUrl = apiUrl + url.toString();

		return fullUrl;
	}

	/**
	 * The name includes the package, so apps sharing this code keep separate caches.
	 */
	public static String getCacheFileName(Context context) {
		return "appdata_agent_cached_" + context.getPackageName();
	}

	public static void deleteCache(Context context) {
		context.deleteFile(getCacheFileName(context));
	}

	static boolean isSwitchOff(Context context) {
		long beginTime = System.currentTimeMillis();

		String onLineParams = AppDataConfig.getOnlineParam(context, "totalSwitch");

		AppDataLog.debug("AppDataAgent", "totalSwitch:" + onLineParams);

		// Only the exact string "0" switches the agent off; a missing or different value leaves it
		// on.
		if ("0".equals(onLineParams)) {
			AppDataLog.debug("AppDataAgent",
					"time:" + (System.currentTimeMillis() - beginTime));
			return true;
		}
		AppDataLog.debug("AppDataAgent",
				"time:" + (System.currentTimeMillis() - beginTime));
		return false;
	}

	static void reportError(Context context, String error) {
		if (isSwitchOff(context)) {
			return;
		}
		// Empty error texts and texts over 10000 characters are ignored.
		if ((TextUtils.isEmpty(error)) || (error.length() > 10000))
			return;
		if (context == null) {
			AppDataLog.error("AppDataAgent", "unexpected null context in reportError");
			return;
		}
		// Stored through CrashReporter; reportCrashLog later reads the records back with
		// loadCrashInfo and sends those from the current version.
		CrashReporter.saveCrashInfo(context, error);
	}

	/**
	 * Holds gender, age, user_id and id_source, which buildHeader reads for normal batches.
	 */
	public static SharedPreferences getUserPrefs(Context context) {
		String name = "appdata_agent_user_" + context.getPackageName();
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Holds the encoded session state, location, traffic baselines and last_req_time used across
	 * this class.
	 */
	public static SharedPreferences getStatePrefs(Context context) {
		String name = "appdata_agent_state_" + context.getPackageName();
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Third per-package prefs file, named with the package like the other two.
	 */
	public static SharedPreferences getSdkParamPrefs(Context context) {
		String name = "appdata_sdk_param_" + context.getPackageName();
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}

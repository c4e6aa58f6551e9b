/*
 * Checks a remote update server for new versions, shows the result in system-alert dialogs and
 * starts the download and install of the offered package. checkUpdate runs at most once per six
 * hours per label, stamps the check time, asks for dependency updates on a worker thread and posts
 * MSG_CHECK_UPDATE. requestUpdate asks on another thread for versions of this app with its stored
 * cpab version and posts MSG_REQUEST_DONE. Workers only fill shared fields; the dialogs later read
 * the first list entry through the handler. Download results return through handleTask as delayed
 * handler messages.
 */
package com.zenlalio.android.app.update.dlpkg.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.FileUtils;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenlalio.android.app.update.dlpkg.DownloadInfo;
import com.zenlalio.android.app.update.dlpkg.DownloadManagerProvider;
import com.zenlalio.android.app.update.dlpkg.DownloadStateHandler;
import com.zenlalio.android.app.update.dlpkg.DownloadTask;
import com.zenlalio.android.app.update.ResourceLoader;
import com.zenlalio.android.app.update.dlpkg.databases.DownloadContract.AppUpdateTimeColumns;
import com.zenlalio.android.app.update.localization.LocalizedStrings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself with the download manager in requestDownload, so finished tasks come back
 * through handleTask.
 */
public class VersionUpdateManager implements DownloadStateHandler{
	private final static String TAG = "VersionUpdateManager";
	private String serverUrl = null;

	/**
	 * versionCode carries the whole RequestInfo, whose package name, version code and version name
	 * become URL parameters in ServerApi.buildRequestUrl.
	 */
	public class UpdateRequest
	{
		public RequestInfo versionCode;
		public String cpabVersion;
	}


	// update instruction
	public class UpdateCheckResult
	{
		/**
		 * The three flags mirror the server's isUpdate, isDepend and result booleans and are all
		 * reset to false when any part of the answer fails to parse.
		 */
		boolean isUpdate;
		boolean isDepend;
		boolean result;
	}

	/**
	 * One entry of the dependency-check answer; showUpdateDialog reads versionName and desc of the
	 * first entry.
	 */
	public class UpdateAppInfo
	{
		String name;
		String url;
		String versionCode;
		String versionName;
		String desc;
		int size;
		String md5;
		boolean isPatch;
	}

	/**
	 * One entry of the version-request answer; size stays the server's string and is parsed to a
	 * long only in showUpgradeDialog.
	 */
	public class AppPackageInfo
	{
		String name;
		String fileName;
		String url;
		String version;
		String desc;
		String size;
		String md5;
	}

	/**
	 * Written by requestDependUpdates on a worker thread and read by isUpdateAvailable.
	 */
	private UpdateCheckResult dependResult;
	ArrayList<UpdateAppInfo> updateApps;
	/**
	 * Replaced by each checkUpdate call, whether or not a check then runs.
	 */
	PackageTarget updateItem;

	Context context;

	private final static String TEST_SERVER_URL = "http://testupdate.example";
	private final static String SERVER_URL = "http://autoupdate.example";

	private final static String VERSION_TAG_KEY = "ro.yulong.version.tag";
	private final static int UPDATE_INTERVAL_HOURS = 6;
	private String newVersionText = "发现新版本";
	private UpdateCheckResult checkResult = new UpdateCheckResult();
	/**
	 * Cleared and refilled by requestNewVersions; showUpgradeDialog and requestDownload use its
	 * first entry, so they need at least one.
	 */
	ArrayList<AppPackageInfo> appInfos = new ArrayList<AppPackageInfo>();

	public VersionUpdateManager(Context context) {
		this.context = context;
		dependResult = new UpdateCheckResult();
		updateApps = new ArrayList<UpdateAppInfo>();
		updateItem = new PackageTarget();
	}

	public class CheckNewVersion implements Runnable {

		private PackageTarget mUpdateItem;

		public CheckNewVersion(PackageTarget item) {
			mUpdateItem = item;
		}

		@Override
		public void run() {
			// Runs on its own thread because the server call blocks; only an available,
			// dependency-free update reaches the handler.
			if (isUpdateAvailable(mUpdateItem)) {
				handler.sendEmptyMessage(MSG_CHECK_UPDATE);
			}
		}
	}

	public void checkUpdate(PackageTarget mUpdateItem) {
		updateItem = mUpdateItem;
		// The interval test runs first, so a recent check skips the network test and starts no
		// thread.
		if (shouldCheck(mUpdateItem) && UpdateUtils.isNetworkConnected(context)) {
			CheckNewVersion task = new CheckNewVersion(mUpdateItem);
			new Thread(task).start();
		}
	}

	public class RequestNewVersion implements Runnable {

		public RequestNewVersion() {
		}

		@Override
		public void run() {
			// Built on the worker thread, reading the cpab version from shared preferences.
			UpdateRequest request = buildRequest();

			if (requestNewVersions(request)) {
				handler.sendEmptyMessage(MSG_REQUEST_DONE);
			}
		}
	}

	public void requestUpdate() {
		if (UpdateUtils.isNetworkConnected(context)) {
			RequestNewVersion task = new RequestNewVersion();
			new Thread(task).start();
		}
	}

	public boolean requestNewVersions(UpdateRequest request) {
		boolean requestSuccess = false;
		try {

			// Always the production server here, while requestDependUpdates may pick the test
			// server; the serverUrl field is overwritten either way.
			serverUrl = SERVER_URL;

			String urlString = ServerApi.buildRequestUrl(serverUrl, request);
			String responseText = ServerApi.fetch(urlString);

			if (responseText != null) {
				JSONObject responseObject = new JSONObject(responseText);

				try {
					checkResult.isUpdate = responseObject.getBoolean("isUpdate");
					checkResult.isDepend = responseObject.getBoolean("isDepend");
					checkResult.result = responseObject.getBoolean("result");

					// Success needs result true and every app entry to parse; a missing key in any
					// entry jumps to the catch, and appInfos then keeps the entries parsed before
					// it.
					if (checkResult.result) {
						JSONArray jsonArray = responseObject.getJSONArray("apps");
						int length = jsonArray.length();
						appInfos.clear();

						JSONObject object = null;
						AppPackageInfo packageInfo = null;
						for (int i = 0; i < length; i++) {
							object = jsonArray.getJSONObject(i);
							packageInfo = new AppPackageInfo();
							packageInfo.name = object.getString("name");
							packageInfo.fileName = object.getString("filename");
							packageInfo.url = object.getString("url");
							packageInfo.version = object.getString("version");
							packageInfo.desc = object.getString("desc");
							packageInfo.size = object.getString("size");
							packageInfo.md5 = object.getString("md5");
							appInfos.add(packageInfo);
						}
						requestSuccess = true;
					}

				} catch (Exception e) {
					checkResult.isUpdate = false;
					checkResult.isDepend = false;
					checkResult.result = false;
				}
			}

		} catch (Exception e) {
			// if we catch exception, make the result as false
		}
		return requestSuccess;
	}

	public UpdateRequest buildRequest() {
		UpdateRequest request = new UpdateRequest();
		request.versionCode = UpdateUtils.buildRequestInfo(context);
		request.cpabVersion = getCpabVersion();

		return request;
	}

	/**
	 * Records the check time for the item, then asks the server for updates.
	 *
	 * @param mRequestItem
	 * @return whether an update without dependencies is available
	 */
	public boolean isUpdateAvailable(PackageTarget mRequestItem) {
		// The time is stamped before the request, so a failed or negative answer still postpones
		// the next check by six hours.
		updateRecord(mRequestItem);
		// An update that declares a dependency is not offered.
		return requestDependUpdates(mRequestItem) && dependResult.isUpdate && !dependResult.isDepend;
	}

	private boolean shouldCheck(PackageTarget mRequestItem) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		long recordTime = 0L;
		try {
			// Looks up the stored check time by label; with no row, or on any error, recordTime
			// stays 0 and the check goes ahead.
			cursor = resolver.query(AppUpdateTimeColumns.CONTENT_URI, null, "appName=?",
					new String[] { mRequestItem.label }, null);
			if (cursor != null) {
				int index = cursor.getColumnIndexOrThrow("time");
				if (cursor.moveToFirst()) {
					// With several rows for one label, the last one read wins.
					do {
						recordTime = cursor.getLong(index);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		Date currentTime = new Date();
		long gap = currentTime.getTime() - recordTime;

		// 21600000 ms is UPDATE_INTERVAL_HOURS written out, 6 x 3600 x 1000; a record from 5 hours
		// ago gives a gap of 18000000 and returns false.
		if ((gap > 21600000))
			return true;
		else
			return false;
	}

	/**
	 * The query already filters by label; the loop confirms the match and returns true on the
	 * first equal name, and a null name throws, is caught and reports false.
	 */
	public boolean hasRecord(PackageTarget mRequestItem) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		String name = null;
		try {
			cursor = resolver.query(AppUpdateTimeColumns.CONTENT_URI, null, "appName=?",
					new String[] { mRequestItem.label }, null);

			if (cursor != null) {
				int index = cursor.getColumnIndexOrThrow("appName");
				if (cursor.moveToFirst()) {
					do {
						name = cursor.getString(index);
						if (name.equals(mRequestItem.label))
							return true;
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	public void updateRecord(PackageTarget mRequestItem) {
		Date currentTime = new Date();

		ContentResolver resolver = context.getContentResolver();
		// Deleting first keeps one row per label, so shouldCheck reads the newest time.
		if (hasRecord(mRequestItem)) {
			resolver.delete(AppUpdateTimeColumns.CONTENT_URI, "appName=?", new String[] { mRequestItem.label });
		}
		ContentValues values = new ContentValues();
		values.put("appName", mRequestItem.label);
		values.put("time", Long.valueOf(currentTime.getTime()));
		// localeTime is a readable copy of the same instant; shouldCheck uses only time.
		values.put("localeTime", currentTime.toLocaleString());

		resolver.insert(AppUpdateTimeColumns.CONTENT_URI, values);
	}

	/**
	 * Same flow as requestNewVersions, but it fills dependResult and updateApps and sends only the
	 * item's label.
	 */
	private boolean requestDependUpdates(PackageTarget mUpdateItem) {
		boolean requestSuccess = false;
		try {
			// The default value is SERVER_URL, which never equals CS, so a device without the
			// property uses the production server; only the tag CS, in any case, selects the test
			// server.
			String version = SystemProperties.get(VERSION_TAG_KEY, SERVER_URL);

			if (version.equalsIgnoreCase("CS")) {
				serverUrl = TEST_SERVER_URL;
			} else {
				serverUrl = SERVER_URL;
			}

			String urlString = ServerApi.buildRequestUrl(serverUrl, mUpdateItem);
			String responseText = ServerApi.fetch(urlString);

			if (responseText != null) {
				JSONObject responseObject = new JSONObject(responseText);

				try {
					dependResult.isUpdate = responseObject.getBoolean("isUpdate");
					dependResult.isDepend = responseObject.getBoolean("isDepend");
					dependResult.result = responseObject.getBoolean("result");

					if (dependResult.result) {
						JSONArray jsonArray = responseObject.getJSONArray("apps");
						int length = jsonArray.length();
						updateApps.clear();
						JSONObject object = null;
						UpdateAppInfo app = null;
						for (int i = 0; i < length; i++) {
							object = jsonArray.getJSONObject(i);
							app = new UpdateAppInfo();
							app.name = object.getString("name");
							app.url = object.getString("url");
							app.versionCode = object.getString("versionCode");
							app.versionName = object.getString("versionName");
							app.desc = object.getString("desc");
							app.size = object.getInt("size");
							app.md5 = object.getString("md5");
							// ispatch is read as a boolean and size as an int; an entry with other
							// types throws and resets all three flags.
							app.isPatch = object.getBoolean("ispatch");
							updateApps.add(app);
						}
						requestSuccess = true;
					}
				} catch (Exception e) {
					dependResult.isUpdate = false;
					dependResult.isDepend = false;
					dependResult.result = false;
				}
			}
		} catch (Exception e) {
		}

		return requestSuccess;
	}

	final static int MSG_CHECK_UPDATE = 0;
	final static int MSG_DISMISS = 1;
	final static int MSG_SHOW_UPDATE = 2;
	final static int MSG_SHOW_UPGRADE = 3;
	final static int MSG_REQUEST_DONE = 4;
	final static int MSG_INSTALL_DONE = 5;
	File srcFile;
	File dstFile;
	Dialog updateDialog;
	private View customView = null;
	Dialog upgradeDialog = null;
	private TextView messageView;
	private Button confirmButton, cancelButton;
	/**
	 * Worker threads and handleTask never touch dialogs themselves; they send MSG_ codes here.
	 */
	private Handler handler = new UpdateHandler(this);

	/**
	 * Needs updateApps to hold at least one entry; the message is newVersionText, the first
	 * entry's versionName in parentheses, a line break, two spaces and its desc.
	 */
	final void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(LocalizedStrings.getLocalizedString("update_title"));
		StringBuilder sb = new StringBuilder();
		sb.append(newVersionText);
		sb.append("(");
		sb.append(updateApps.get(0).versionName);
		sb.append(")");
		sb.append("\n  ");
		sb.append(updateApps.get(0).desc);
		builder.setMessage(sb.toString());

		builder.setPositiveButton(LocalizedStrings.getLocalizedString("update_positive"),
				new ConfirmClickListener(this));
		builder.setNegativeButton(LocalizedStrings.getLocalizedString("update_negative"),
				new CancelClickListener(this));
		// A back-key cancel goes to its own listener, while touches outside are ignored.
		builder.setOnCancelListener(new DismissCancelListener(this));

		updateDialog = builder.create();
		updateDialog.setCanceledOnTouchOutside(false);
		Window window = updateDialog.getWindow();
		// TYPE_SYSTEM_ALERT lets the dialog appear over other apps from a non-activity context; it
		// requires the system alert window permission.
		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		updateDialog.show();
	}

	void showUpgradeDialog() {
		// Dismissing any earlier upgrade dialog keeps only one on screen before the view fields
		// are reassigned.
		if (null != upgradeDialog && upgradeDialog.isShowing()) {
			upgradeDialog.dismiss();
		}
		StringBuilder sb;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		ResourceLoader loader = ResourceLoader.getInstance();
		// Layout and view ids are looked up by name through ResourceLoader, so the loader is
		// initialised with this context before use.
		loader.init(context);
		customView = inflater.inflate(loader.getIdValue2("R.layout.dialog"), null);
		customView.findViewById(loader.getIdValue2("R.id.dialog_button_layout2")).setVisibility(View.VISIBLE);
		messageView = (TextView) customView.findViewById(loader.getIdValue2("R.id.dialog_msg_primary"));
		confirmButton = (Button) customView.findViewById(loader.getIdValue2("R.id.btn_confirm2"));
		cancelButton = (Button) customView.findViewById(loader.getIdValue2("R.id.btn_cancel_later2"));

		confirmButton.setOnClickListener(new DownloadClickListener(this));
		cancelButton.setOnClickListener(new DismissClickListener(this));

		sb = new StringBuilder();
		sb.append("现有新的应用升级包，版本号：");
		sb.append(appInfos.get(0).version);
		sb.append("\n升级描述：");
		sb.append(appInfos.get(0).desc);
		// A size that is not a whole number throws NumberFormatException here, and no dialog
		// appears.
		long size = Long.parseLong(appInfos.get(0).size);
		String formateSize = UpdateUtils.formatSize(size);
		sb.append("\n应用包大小：");
		sb.append(formateSize);
		sb.append("\n升级新版，更多体验！");
		messageView.setText(sb.toString());

		builder.setView(customView);
		upgradeDialog = builder.create();
		upgradeDialog.setCanceledOnTouchOutside(false);
		Window window = upgradeDialog.getWindow();
		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		upgradeDialog.show();
	}

	/**
	 * Either dialog may be null or already hidden; each is dismissed only while showing.
	 */
	void dismissDialogs() {
		if (null != updateDialog && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
		if (null != upgradeDialog && upgradeDialog.isShowing()) {
			upgradeDialog.dismiss();
		}
	}

	private void notifyStatus(String text) {
	}

	void requestDownload(String url, int type) {

	    // Registered before the task is created so its state changes reach handleTask.
	    DownloadManagerProvider.getDownloadManager().setStateHandler(this);

		DownloadInfo task = new DownloadInfo();
		task.setType(type);
		// The task is named after the first appInfos entry, whatever url is passed.
		task.setName(appInfos.get(0).name);
		task.setUrl(url);
        DownloadManagerProvider.getDownloadManager().createTask(task);
	}

    void installDownloadedApk(DownloadTask task) {
        File apkFile = new File(task.getSavePath());

        if (apkFile.exists()) {
            // ACTION_VIEW with the APK MIME type hands the file to the system installer;
            // FLAG_ACTIVITY_NEW_TASK is needed because the context need not be an activity.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * Same as installDownloadedApk but from a plain path; a missing file starts nothing.
     */
    private void installApkFromPath(String apkPath) {
        File apkFile = new File(apkPath);

        if (apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                    "application/vnd.android.package-archive");

            context.startActivity(intent);
        }
    }

    /**
     * Unlike the two methods above, this one does not check that the file exists before launching
     * the installer.
     */
    private void openApkFile(File apkFile) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    @Override
    public int getAction() {
        return 2;
    }

    @Override
    public void handleTask(DownloadTask task) {
        // Type 2 leads to MSG_SHOW_UPDATE, type 1 to MSG_SHOW_UPGRADE and type 5 to
        // MSG_INSTALL_DONE, and other types are ignored; each branch dismisses open dialogs at
        // once, then posts the task 1500 ms later so the next step runs after the dismissal.
        if(task.getInfo().getType() == 2){
            handler.sendEmptyMessage(MSG_DISMISS);
            Message msg = Message.obtain();
            msg.obj = task;
            msg.what = MSG_SHOW_UPDATE;
            handler.sendMessageDelayed(msg, 1500);
        }else if(task.getInfo().getType() == 1){
            handler.sendEmptyMessage(MSG_DISMISS);
            Message msg = Message.obtain();
            msg.obj = task;
            msg.what = MSG_SHOW_UPGRADE;
            handler.sendMessageDelayed(msg, 1500);
        }else if(task.getInfo().getType() == 5){
            handler.sendEmptyMessage(MSG_DISMISS);
            Message msg = Message.obtain();
            msg.obj = task;
            msg.what = MSG_INSTALL_DONE;
            handler.sendMessageDelayed(msg, 1500);
        }

    }


    public void saveCpabVersion(String version) {
        SharedPreferences sharedPref = context.getSharedPreferences("updateInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("cpabVersion", version);
        // commit writes synchronously, so a following getCpabVersion sees the new value.
        editor.commit();
    }

    public String getCpabVersion() {
        SharedPreferences sharedPref = context.getSharedPreferences("updateInfo", Context.MODE_PRIVATE);
        // Until a version is saved, requests carry 0.0.
        String version = sharedPref.getString("cpabVersion", "0.0");
        return version;
    }


    /** The update server: request addresses and their answers. */
    static class ServerApi {

        /**
         * Package a.b, version code 3, name 1.0 and cpab 0.0 give
         * serverUrl?packageName=a.b&versionCode=3&versionName=1.0&cpabVersion=0.0; versionCode is
         * appended unencoded and a null versionName is sent as the text null.
         */
        static String buildRequestUrl(String serverUrl, UpdateRequest request) throws IOException {
            RequestInfo info = request.versionCode;
            return serverUrl + "?packageName=" + URLEncoder.encode(info.packageName, "UTF-8")
                    + "&versionCode=" + info.versionCode
                    + "&versionName=" + URLEncoder.encode(String.valueOf(info.versionName), "UTF-8")
                    + "&cpabVersion=" + URLEncoder.encode(request.cpabVersion, "UTF-8");
        }

        static String buildRequestUrl(String serverUrl, PackageTarget item) throws IOException {
            // URLEncoder turns spaces into plus signs, so a label My App is sent as
            // appName=My+App.
            return serverUrl + "?appName=" + URLEncoder.encode(item.label, "UTF-8");
        }

        /** The body of a GET of the address, or null unless the server answers 200. */
        static String fetch(String urlString) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
            try {
                // Connecting and reading may each take up to 30 seconds before a timeout exception
                // reaches the caller, which catches it.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                // The \A delimiter makes the whole body one token; an empty body gives an empty
                // string, not null.
                Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
                return scanner.hasNext() ? scanner.next() : "";
            } finally {
                conn.disconnect();
            }
        }
    }

    /**
     * Extracts every entry under dstPath, giving mode 0755 to the target and to each created file
     * and directory. It returns false on the first failure, leaving earlier entries on disk; a
     * file whose parent directory was not created by an earlier directory entry fails
     * createNewFile and stops the run.
     */
    public static boolean unzip(File zip,File dstPath){
        InputStream is = null;
        OutputStream os = null;
        ZipFile zipfile = null;
        Log.v(TAG, "UitechnoService.unZipFile(2) start");
        Log.v(TAG, "zip == " + zip);
        Log.v(TAG, "dstPath == " + dstPath);
        try {
            FileUtils.setPermissions(dstPath.getPath(), 0755, -1, -1);
            String basePath = dstPath.getCanonicalPath();
            zipfile=new ZipFile(zip);
            for (Enumeration<?> entries = zipfile.entries(); entries.hasMoreElements();) {
                ZipEntry entry=(ZipEntry)entries.nextElement();
                File dstFile = new File(dstPath + "/" + entry.getName());
                // An entry whose canonical path leaves dstPath, such as ../x, aborts the whole
                // extraction.
                if (!isInsideDir(basePath, dstFile)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (!entry.isDirectory()){
                    is=zipfile.getInputStream(entry);
                    dstFile.createNewFile();
                    FileUtils.setPermissions(dstFile.getPath(), 0755, -1, -1);
                    os=new FileOutputStream(dstFile);
                    byte[] buf = new byte[20 * 1024];
                    // Copies in 20 KB chunks until read returns -1; streams are closed and nulled
                    // per entry, so finally closes only what a failed entry left open.
                    for(int i;(i = is.read(buf)) > 0;){
                        os.write(buf, 0, i);
                    }
                    is.close();
                    is=null;
                    os.close();
                    os=null;
                }else{
                    dstFile.mkdirs();
                    FileUtils.setPermissions(dstFile.getPath(), 0755, -1, -1);
                }
            }
            Log.v(TAG, "UitechnoService.unZipFile(2) end");
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if(is!=null)try {is.close();}catch(Exception e){}
            if(os!=null)try {os.close();}catch(Exception e){}
            if(zipfile!=null)try {zipfile.close();}catch(Exception e){}
        }
    }

    private static boolean isInsideDir(String basePath, File file) throws IOException {
        String target = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // The separator-ended prefix stops a sibling such as /data/app2 from passing for base
        // /data/app; entry ../y under /data/x resolves to /data/y and is rejected.
        return target.equals(basePath) || target.startsWith(prefix);
    }
}

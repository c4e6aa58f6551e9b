/*
 * Downloads one task's file over HTTP on a background thread, resuming from a partial file on disk
 * with a Range request when one exists. downloadFile runs executeDownload in a loop that starts
 * over at the new URL after each redirect, then checks the file's MD5, records the final status
 * and posts a completion message. Progress and completion reach the handler as messages 101 and
 * 102 carrying the task, and retries as a delayed message 104 carrying its id. A DownloadState
 * carries the URL, byte counts and open stream between the steps of one run.
 */
package com.zenlalio.android.app.update.dlpkg;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.model.UpdateConfig;
import com.zenlalio.android.app.update.device.AppInfo;
import com.zenlalio.android.app.update.process.UpdateNotifier;
import com.zenlalio.android.app.update.result.ErrorCodes;
import com.zenlalio.android.app.update.result.UpdateState;
import com.zenlalio.android.app.update.model2.UpdateSettings;
import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.util.Md5;
import com.zenlalio.android.app.update.util.MiscUtil;

/**
 * 下载线程，处理单一文件的下载逻辑
 */
public class DownloadThread extends Thread {

	public static final boolean LOG = true;

	/**
	 * Size of each read from the response, and also the number of new bytes that must be exceeded
	 * before a progress report.
	 */
	public static final int BUFFER_SIZE = 4096;
	/**
	 * Minimum milliseconds between progress reports.
	 */
	public static final int MIN_PROGRESS_TIME = 1500;

	/**
	 * Asked to confirm free space before every write; only the three-argument constructor sets it.
	 */
	private DownloadClientFactory mStorageManager;
	private DownloadTask mDownloadInfo;
	private Handler mHandler;

	public DownloadThread(DownloadTask info, Handler handler) {
		mDownloadInfo = info;
		mHandler = handler;
	}

	public DownloadThread(DownloadTask info, Handler handler,
			DownloadClientFactory mgr) {
		mDownloadInfo = info;
		mHandler = handler;
		mStorageManager = mgr;
	}

	@Override
	public void run() {
		// Runs at background priority; downloadFile reports its outcomes itself, so an IOException
		// escaping it just ends the thread.
		Process
				.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		try {
			downloadFile(mDownloadInfo);
		} catch (IOException e) {
			return;
		}
	}

	/**
	 * 处理下载过程中的异常
	 * 
	 * @param downloadInfo
	 * @param errorStatus
	 * @param message
	 */
	private void handleErrorStatus(DownloadTask downloadInfo, int errorStatus,
			String message) {
		// Retries while retries remain, except for statuses 193, 198, 199 and 492; otherwise a
		// task whose info is not cancelled is reported as an error and a cancelled one goes back
		// to the update process. Exceptions here are swallowed.
		try {
			// 处理下载异常：还有重试次数且错误可重试时重试，否则上报错误信息
			if (downloadInfo.getMaxRetries() > 0
					&& errorStatus != 193
					&& errorStatus != 199
					&& errorStatus != 492
					&& errorStatus != 198) {
				// Decremented first so retryDownload computes its delay from the retries already
				// used.
				downloadInfo.setMaxRetries(downloadInfo.getMaxRetries() - 1);
				retryDownload();
			} else {
				if (!downloadInfo.getInfo().isCancelled()) {
					reportPushExceptionResult(message, errorStatus);
				} else {
					retryNormalDownload(downloadInfo);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 通知下载完成，给UI发消息
	 * 
	 * @param state
	 * @param status
	 */
	private void notifyDownloadCompleted(DownloadState state, int status) {
		// Writes the final byte count and status to the task's row, then posts message 102 with
		// the task; the progress version below does the same with 101.
		ContentValues values = new ContentValues();
		values.put("downloaded_size", state.downloadedBytes);
		values.put("status", status);
		DownloadManagerProvider.getContentResolver().update(mDownloadInfo.getUri(),
				values, null, null);
		Message msg = mHandler.obtainMessage(102);
		msg.obj = mDownloadInfo;
		mHandler.sendMessage(msg);
	}

	/**
	 * 更新进度，给UI发消息
	 * 
	 * @param state
	 * @param status
	 */
	private void notifyDownloadProgressChanged(DownloadState state, int status) {
		ContentValues values = new ContentValues();
		values.put("downloaded_size", state.downloadedBytes);
		values.put("status", status);
		DownloadManagerProvider.getContentResolver().update(mDownloadInfo.getUri(),
				values, null, null);
		Message msg = mHandler.obtainMessage(101);
		msg.obj = mDownloadInfo;
		mHandler.sendMessage(msg);
	}

	/**
	 * 重试下载前，需要做的处理
	 */
	private void retryDownload() {
		// Message 104 carries the task id rather than the task, and is delayed by a multiple of
		// the task's timeout.
		Message msg = mHandler.obtainMessage(104);
		msg.obj = mDownloadInfo.getId();
		
		// the delay grows with each used retry
		long retryDelay = mDownloadInfo.getTimeout()
				* (3 - mDownloadInfo
						.getMaxRetries());
		// Example: a timeout of 10000 ms with 2 retries left delays the message 10000 ms; with 0
		// left, 30000 ms.
		mHandler.sendMessageDelayed(msg, retryDelay);
	}
	/**
	 * State for one downloadFile call, shared by every pass of its redirect loop, so the URL, byte
	 * counts and open stream carry over between passes.
	 */
	static class DownloadState {
		public String url;
		public String destination;
		public FileOutputStream outputStream;
		public String finalUrl;
		public boolean started = false;
		public int attempts = 0;
		public int redirectCount = 0;
		public long totalBytes = -1;
		public long downloadedBytes = 0;
		/**
		 * Set when a non-empty partial file exists; makes the request send a Range header and
		 * expect 206 instead of 200.
		 */
		public boolean resuming = false;

		/**
		 * Baseline for reportProgress; with lastReportTime at 0 the time test passes at once, so
		 * the first report only waits for more than BUFFER_SIZE bytes.
		 */
		public long lastReportBytes = 0;
		public long lastReportTime = 0;

		public DownloadState(DownloadTask downloadInfo) {
			this.url = downloadInfo.getInfo().getUrl();
			this.destination = downloadInfo.getSavePath();
			this.totalBytes = downloadInfo.getTotalSize();
			this.downloadedBytes = downloadInfo.getDownloadedSize();
		}
	}

	public void downloadFile(DownloadTask downloadInfo) throws IOException {
		DownloadState sd = new DownloadState(downloadInfo);

		int finalStatus = 491;

		try {
			// One client with 60-second connect and read timeouts and the shared user agent serves
			// every pass, including those after redirects.
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams clientParams = httpClient.getParams();
			org.apache.http.params.HttpConnectionParams
					.setConnectionTimeout(clientParams, 60000);
			org.apache.http.params.HttpConnectionParams.setSoTimeout(
					clientParams, 60000);
			clientParams.setParameter(CoreProtocolPNames.USER_AGENT,
					MiscUtil.UserAgent.getUserAgent());
			// Each pass builds a fresh GET for the current URL; a RedirectException means
			// handleRedirect already changed that URL, so the loop goes round again, and the
			// finally aborts the request on every exit.
			while (true) {
				HttpGet request = new HttpGet(sd.url);
				try {
					executeDownload(sd, httpClient, request);
					break;
				} catch (com.zenlalio.android.app.update.dlpkg.DownloadThread.RedirectException re) {
					if(request!= null){
						request.abort();
						request = null;
					}
					continue;
				}  finally {
					if(request!=null){
						request.abort();
						request = null;
					}
				}
			}
			finalStatus = 200;
		} catch (DownloadException ce) {
			String msg = "Aborting request for download: " + ce.getMessage();
			finalStatus = ce.getErrorCode();
			downloadInfo.setControl(1);
			handleErrorStatus(downloadInfo, finalStatus, msg);
		} catch (Throwable t) {
			t.printStackTrace();
			String msg = t.getMessage();
			finalStatus = 491;
			downloadInfo.setControl(1);
			handleErrorStatus(downloadInfo, finalStatus, msg);
		} finally {
			// a downloaded package that fails its check ends failed and is not started again by itself
			if (finalStatus == 200 && !checkDownloadedFileMd5Value(downloadInfo)) {
				finalStatus = 195;
				downloadInfo.setControl(1);
			}
			// update database
			downloadInfo.setStatus(finalStatus);
			if (downloadInfo.getTotalSize() > 0) {
				downloadInfo.setDownloadedSize(sd.downloadedBytes, true);
			}

			// Closes the file before message 102 is posted, whatever the status.
			cleanupDestination(sd, finalStatus);

			notifyDownloadCompleted(sd, finalStatus);
		}
	}

	/**
	 * A signal rather than an error; being a Throwable, not an Exception, it bypasses the
	 * DownloadException catch and is caught by the redirect loop.
	 */
	@SuppressWarnings("serial")
	private class RedirectException extends Throwable{}

	/**
	 * Order matters: setupDestinationFile decides whether this is a resume, which sets the Range
	 * header, the expected status and whether headers are read and the file truncated.
	 */
	private void executeDownload(DownloadState state, HttpClient client,
			HttpGet request) throws DownloadException, RedirectException {
		byte data[] = new byte[BUFFER_SIZE];
		setupDestinationFile(state);
		addRequestHeaders(state, request);
		HttpResponse response = sendRequest(state, client, request);
		handleExceptionalStatus(state, response);
		processResponseHeaders(state, response);
		InputStream entityStream = openResponseEntity(state, response);
		transferData(state, data, entityStream);
	}

	private InputStream openResponseEntity(DownloadState state,
			HttpResponse response) throws DownloadException {
		try {
			return response.getEntity().getContent();
		} catch (IOException ex) {
			throw new DownloadException(
					495,
					"while getting entity: " + ex.toString(), ex);
		}
	}

	/**
	 * An IllegalArgumentException or IOException from execute ends with 495, as does a failure
	 * opening the body above.
	 */
	private HttpResponse sendRequest(DownloadState state, HttpClient client,
			HttpGet request) throws DownloadException {
		try {
			return client.execute(request);
		} catch (IllegalArgumentException ex) {
			throw new DownloadException(
					495,
					"while trying to execute request: " + ex.toString(), ex);
		} catch (IOException ex) {
			throw new DownloadException(495,
					"while trying to execute request: " + ex.toString(), ex);
		}
	}

	private void handleExceptionalStatus(DownloadState state, HttpResponse response)
			throws DownloadException, RedirectException {
		int statusCode = response.getStatusLine().getStatusCode();
		// A redirect with a Location header never returns from handleRedirect; one without falls
		// through, and handleOtherStatus turns it into 493.
		if (statusCode == 301 || statusCode == 302 || statusCode == 303
				|| statusCode == 307) {
			handleRedirect(state, response, statusCode);
		}
		int expectedStatus = state.resuming ? 206 : 200;
		if (statusCode != expectedStatus) {
			handleOtherStatus(state, statusCode);
		}
	}

	private void handleOtherStatus(DownloadState state, int statusCode)
			throws DownloadException {
		int status = 195;
		if (statusCode == 416) {
			// range request failed. it should never fail.
			throw new IllegalStateException(
					"Http Range request failure: totalBytes = "
							+ state.totalBytes + ", bytes recvd so far: "
							+ state.downloadedBytes);
		}
		// Codes that DownloadTask.isError accepts are kept unchanged as the final status.
		if (DownloadTask.isError(statusCode)) {
			status = statusCode;
		} else if (statusCode >= 300 && statusCode < 400) {
			status = 493;
		} else if (state.resuming && statusCode == 200) {
			closeDestination(state);
			state.resuming = false;
			state.downloadedBytes = 0;
			return;
		}
		throw new DownloadException(status, "http error " + statusCode
				+ ", mContinuingDownload: " + state.resuming);
	}

	private void handleRedirect(DownloadState state, HttpResponse response,
			int statusCode) throws DownloadException, RedirectException {
		// Checked before the increment, so six redirects are followed and the seventh ends with
		// 497.
		if (state.redirectCount > 5) {
			throw new DownloadException(497,
					"too many redirects");
		}
		Header header = response.getFirstHeader("Location");
		if (header == null) {
			return;
		}

		String newUri;
		try {
			// Relative locations resolve against the current URL; a Location of c against a URL
			// ending /a/b gives one ending /a/c.
			newUri = new URI(state.url).resolve(new URI(header.getValue()))
					.toString();
		} catch (URISyntaxException ex) {
			throw new DownloadException(495,
					"Couldn't resolve redirect URI");
		}
		++state.redirectCount;
		state.url = newUri;
		// 302 and 307 change only url.
		if (statusCode == 301 || statusCode == 303) {
			// use the new URI for all future redirects
			state.finalUrl = newUri;
		}
		throw new RedirectException();
	}

	private void addRequestHeaders(DownloadState state, HttpGet request) {
		// Asks for everything from the first missing byte; with 1024 bytes on disk the header is
		// bytes=1024-.
		if (state.resuming) {
			request.addHeader("Range", "bytes=" + state.downloadedBytes + "-");
		}
	}

	/**
	 * For a fresh download, reads the response headers, opens the destination file
	 * and stores the file size in the database.
	 * @throws DownloadException if the headers can't be used or the file can't be opened.
	 */
	private void processResponseHeaders(DownloadState state, HttpResponse response)
			throws DownloadException {

		// A resume keeps the append stream from setupDestinationFile and skips reading headers and
		// storing the size.
		if (state.resuming) {
			return;
		}

		readResponseHeaders(state, response);
		try {
			new File(state.destination).getParentFile().mkdirs();
			// Opening without append truncates any existing file, so a fresh download starts at
			// byte 0.
			state.outputStream = new FileOutputStream(state.destination);
		} catch (FileNotFoundException exc) {
			throw new DownloadException(492,
					"while opening destination file: " + exc.toString(), exc);
		}
	
		updateDatabaseFromHeaders(state);

	}

	private void updateDatabaseFromHeaders(DownloadState state) {
		ContentValues values = new ContentValues();
		values.put("file_size", state.totalBytes);
		DownloadManagerProvider.getContentResolver().update(mDownloadInfo.getUri(),
				values, null, null);
	}


	private void handleEndOfStream(DownloadState state) throws DownloadException {
		ContentValues values = new ContentValues();
		values.put("downloaded_size", state.downloadedBytes);
		DownloadManagerProvider.getContentResolver().update(mDownloadInfo.getUri(),
				values, null, null);
		// A known total larger than what arrived means the connection closed early; 4096 of 5000
		// bytes ends with 195, while an unknown total accepts any length.
		if (mDownloadInfo.getTotalSize() > 0 && mDownloadInfo.getTotalSize() > state.downloadedBytes) {
			throw new DownloadException(
					195,
					"closed socket before end of file");
		}
	}

	private void readResponseHeaders(DownloadState state, HttpResponse response)
			throws DownloadException {

		// Any Transfer-Encoding header ends the download with 411, since the length can't be known
		// in advance.
		Header transEncHeader = response.getFirstHeader("Transfer-Encoding");
		String transEncoding = (transEncHeader == null) ? null : transEncHeader
				.getValue();
		if (transEncoding != null) {
			throw new DownloadException(411,
					"can't know size of download, giving up");
		} else {
			
			// get content-length from header
			Header contentLengthHeader = response
					.getFirstHeader("Content-Length");
			if (contentLengthHeader != null) {
				state.totalBytes = Long.parseLong(contentLengthHeader.getValue());
				mDownloadInfo.setTotalSize(state.totalBytes, true);
				mDownloadInfo.setDownloadedSize(0L, false);
			}
		
		}
		
	}

	private void setupDestinationFile(DownloadState state) throws DownloadException {
		if (!TextUtils.isEmpty(state.destination)) {
			File file = new File(state.destination);
			if (file.exists()) {
				long fileLength = file.length();
				// An empty file is deleted so the download starts fresh; a non-empty one is
				// reopened for appending and its length becomes the resume offset.
				if (fileLength == 0) {
					// The download hadn't actually started, we can restart from scratch
					file.delete();
				} else {
					// Closes a stream left open by an earlier pass of the redirect loop before
					// opening a new one.
					closeDestination(state);
					try {
						state.outputStream = new FileOutputStream(
								state.destination, true);
					} catch (FileNotFoundException exc) {
						throw new DownloadException(
								492,
								"while opening destination for resuming: "
										+ exc.toString(), exc);
					}
					state.downloadedBytes = (int) fileLength;
					state.resuming = true;
				}
			}
		}
	}
	
	private void transferData(DownloadState state, byte data[],
			InputStream entityStream) throws DownloadException {
		// Pause and cancel are checked after each chunk, so either takes effect within one buffer
		// of data.
		for (;;) {
			int bytesRead = readFromResponse(state, data, entityStream);
			if (bytesRead == -1) { // success, end of stream already reached
				handleEndOfStream(state);
				return;
			}

			writeDataToDestination(state, data, bytesRead);
			state.downloadedBytes += bytesRead;

			reportProgress(state);
			checkPausedOrCanceled(state);
		}
	}

	private void reportProgress(DownloadState state) {
		long now = System.currentTimeMillis();
		long bytesLast = state.downloadedBytes - state.lastReportBytes;
		long timeLast = now - state.lastReportTime;
		// Both thresholds must be passed; 300000 new bytes over 2000 ms gives a speed of 150000
		// bytes per second.
		if (bytesLast > BUFFER_SIZE && timeLast > MIN_PROGRESS_TIME) {
			// download speed in bytes per second
			int speed = (int) (bytesLast * 1000 / timeLast);
			mDownloadInfo.setLastError(speed);

			// 直接更新数据库，只给UI传消息
			try {
				mDownloadInfo.setDownloadedSize(state.downloadedBytes, true);
				if (mDownloadInfo.getProgress() != 100) {
					notifyDownloadProgressChanged(state, 192);
				}
			} finally {
			}

			state.lastReportBytes = state.downloadedBytes;
			state.lastReportTime = now;
		}
	}
	
	private int readFromResponse(DownloadState state, byte[] data,
			InputStream entityStream) throws DownloadException {
		try {
			// Returns -1 at end of stream; an I/O failure mid-transfer becomes 195.
			return entityStream.read(data);
		} catch (IOException ex) {
			throw new DownloadException(
					195, ex.toString(), ex);
		}
	}

	private void writeDataToDestination(DownloadState state, byte[] data, int bytesRead)
			throws DownloadException {
		// A null stream is reopened in append mode, free space is checked before each write, and
		// an IOException while a stream is open ends with 492.
		while (true) {
			try {
				if (state.outputStream == null) {
					state.outputStream = new FileOutputStream(
							state.destination, true);
				}
				mStorageManager.verifySpaceBeforeWriting(DownloadClientFactory.DEST_SDCARD, UpdateConstants.BASE_DIR, bytesRead);
				state.outputStream.write(data, 0, bytesRead);
				break;
			} catch (IOException ex) {
				if (state.outputStream != null) {
					throw new DownloadException(
							492,
							"Error Write Destination File.");
				}
			}
		}
	}

	/**
	 * Called just before the thread finishes, regardless of status.
	 */
	private void cleanupDestination(DownloadState state, int finalStatus) {
		closeDestination(state);
	}

	/**
	 * Close the destination output stream.
	 */
	private void closeDestination(DownloadState state) {
		try {
			// close the file
			if (state.outputStream != null) {
				state.outputStream.close();
				// Nulling the stream makes repeat closes harmless and lets writeDataToDestination
				// know to reopen it.
				state.outputStream = null;
			}
		} catch (IOException ex) {
			// nothing can really be done if the file can't be closed
		}
	}

	/**
	 * Check if current download has been paused or canceled. 
	 */
	private void checkPausedOrCanceled(DownloadState state) throws DownloadException {
		// Locks the task so control and status are read together; control 1 ends with 193, which
		// handleErrorStatus never retries, and status 490 ends with 490.
		synchronized (mDownloadInfo) {
			if (mDownloadInfo.getControl() == 1) {
				throw new DownloadException(
						193,
						"download paused by owner");
			}
			if (mDownloadInfo.getStatus() == 490) {
				throw new DownloadException(
						490,
						"download canceled");
			}
		}
	}
	
	/**
	 * 上报下载异常结果
	 */
	private void reportPushExceptionResult(String message, int status) {
		if (mDownloadInfo != null && mDownloadInfo.getInfo() != null
				&& mDownloadInfo.getInfo().getAppInfo() != null) {
			UpdateSettings appInfo = mDownloadInfo.getInfo().getAppInfo();

			// 上报错误信息
			UpdateState state = new UpdateState();
			state.setEnabled(true);
			state.setCode(3);
			// 错误代码转换
			state.setCode(ErrorCodes.Converter.convert(state.getCode()));
			state.setDescription(message);

			// 198, 199 and 492 map to INSUFFICIENT_SPACE, 193 to DOWNLOAD_CANCEL, and any other
			// status to NETWORK_EXCEPTION.
			switch (status) {
			case 198:
			case 199:
			case 492:
				state.setPath("INSUFFICIENT_SPACE");
				break;
			case 193:
				state.setPath("DOWNLOAD_CANCEL");
				break;
			default:
				// 其他情况，统一归结为NETWORK_EXCEPTION
				state.setPath("NETWORK_EXCEPTION");
				break;
			}
			
			ErrorCodes.report(appInfo, state);
		}
	}

	/**
	 * Marks the normal download for a later retry and hands it to the update process.
	 * @param downloadInfo
	 */
	private void retryNormalDownload(DownloadTask downloadInfo){
		// Rewrites the extra JSON as an UpdateConfig marked verified, with the package name as
		// checkpoint and auto download off, stores it with setErrorMessage and starts an
		// UpdateNotifier; a null JSON gives a null config and an exception that handleErrorStatus
		// swallows.
		DownloadInfo info = downloadInfo.getInfo();
		UpdateSettings appInfo = info.getAppInfo();
		if (appInfo != null) {
			Gson gson = new Gson();
			UpdateConfig config = gson.fromJson(
					appInfo.getExtraJson(), UpdateConfig.class);
			config.setVerified(true);
			config.setCheckpoint(info.getPackageName());
			// 设置是否需要用户触发下载
			config.setAutoDownload("false");
			appInfo.setErrorMessage(gson.toJson(config));

			UpdateNotifier notifier = new UpdateNotifier(appInfo);
			notifier.execute(AppInfo.getContext());
		}
	}
	/**
	 * Returns false when the saved file is missing, its MD5 differs from the info's category
	 * value, or checking throws; a null task, empty path or empty expected value passes.
	 */
	private boolean checkDownloadedFileMd5Value(DownloadTask task) {
		boolean result = true;
		try {
			if (task != null) {
				String path = task.getSavePath();
				if (!TextUtils.isEmpty(path)) {
					File mPackage = new File(path);
					if (mPackage != null && mPackage.exists()) {
						String md5Value = task.getInfo().getCategory();
						if (!TextUtils.isEmpty(md5Value)) {
							result = Md5.verifyFileMd5(mPackage, md5Value);
						}
					} else {
						result = false;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}		
		return result;
	}

}

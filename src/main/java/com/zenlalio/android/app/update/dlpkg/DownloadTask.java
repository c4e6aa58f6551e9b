/*
 * Holds one download's live state: its row id, its DownloadInfo, save path, status code, sizes and
 * progress, plus a control flag and retry and timeout settings. Status codes use HTTP-style
 * ranges: 190–199 for waiting and running states, 2xx for success and 4xx–5xx for errors, with
 * static predicates to classify them. start and startWithContext hand the task to a new
 * DownloadThread. The size setters can push the task to the download manager's addTask; the
 * manager is fetched lazily from DownloadManagerProvider.
 */
package com.zenlalio.android.app.update.dlpkg;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.zenlalio.android.app.update.device.NetworkUtil;
import com.zenlalio.android.app.update.dlpkg.databases.DownloadContract;

public class DownloadTask {
    /**
     * Row id from the tasks provider, 0 until insertTask or loading sets it; getUri and every row
     * delete are built from it.
     */
    private int id;
    private DownloadInfo info;
    private int progress;
    private String savePath;
    private int status;
    private int lastError;
    private long totalSize;
    private long downloadedSize;
    private int priority;
    /**
     * 0 means no control; CONTROL_PAUSE or CONTROL_STOP blocks isReadyToStart and is required by
     * isRestartable.
     */
    private int control;
    private DownloadController manager = null;
    private DownloadThread thread;
    private DownloadListener2 listener;

    private int maxRetries = 3;
    private int timeout = 5000;

    // idle or pending
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PENDING = 190;

    // working 
    public static final int STATUS_RUNNING = 192;
    // 暂停了
    public static final int STATUS_PAUSED = 193;
    public static final int STATUS_WAITING_RETRY = 194;
    public static final int STATUS_WAITING_NETWORK = 195;
    public static final int STATUS_QUEUED = 196;
    public static final int STATUS_LOW_SPACE = 198;
    public static final int STATUS_BLOCKED = 199;
    /**
     * Equals 200, so isSuccess accepts it and the store files such a task as finished.
     */
    public static final int STATUS_ALT_LIMIT = 200;

    // HTTP 2xx
    // Task success
    public static boolean isSuccess(int status) {
        return (status >= 200 && status < 300);
    }

    // HTTP 1xx
    public static boolean isInformational(int status) {
        return (status >= 100 && status < 200);
    }

    // Task failed
    public static boolean isError(int status) {
        // Covers 400–599, which includes the custom 488–498 codes below.
        return (status >= 400 && status < 600);
    }

    // HTTP 4xx
    public static boolean isClientError(int status) {
        return (status >= 400 && status < 500);
    }

    // HTTP 5xx
    public static boolean isServerError(int status) {
        return (status >= 500 && status < 600);
    }

    // HTTP 4xx errors
    public static final int ERROR_BAD_REQUEST = 400;
    public static final int ERROR_NOT_ACCEPTABLE = 406;
    public static final int ERROR_CONFLICT = 411;
    public static final int ERROR_PRECONDITION = 412;

    // user custom error
    public static final int ERROR_UNKNOWN = 488;
    public static final int ERROR_INVALID_DATA = 488;
    public static final int ERROR_DATA = 489;
    public static final int ERROR_REDIRECT_LIMIT = 490;
    public static final int ERROR_UNHANDLED_REDIRECT = 491;
    public static final int ERROR_HTTP_DATA = 492;
    public static final int ERROR_FILE = 493;
    public static final int ERROR_INSUFFICIENT_SPACE = 494;
    public static final int ERROR_FILE_NOT_FOUND = 495;
    public static final int ERROR_CANCELLED = 497;
    public static final int ERROR_FAILED = 498;

    public static final int ERROR_CANNOT_RESUME = 496;

    // Task control
    public static final int CONTROL_PAUSE = 1;
    public static final int CONTROL_STOP = 2;

    public DownloadTask() {
    }

    public DownloadTask(DownloadInfo info, String savePath, int priority) {
        this.info = info;
        this.savePath = savePath;
        this.progress = 0;
        this.priority = priority;
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public void setInfo(DownloadInfo info) {
        this.info = info;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Each call creates and starts a new DownloadThread for this task, keeping only the latest one
     * in thread.
     */
    public void start(Handler h) {
        thread = new DownloadThread(this, h);
        thread.start();
    }

    public void startWithContext(Handler h, Context context) {
        thread = new DownloadThread(this, h, DownloadClientFactory.getInstance(context));
        thread.start();
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * With notifyOnChange false, only stores the size. With true, it also looks up the manager
     * once, caches it and calls addTask if one exists. Progress is not recomputed until the next
     * setDownloadedSize.
     */
    public void setTotalSize(long totalSize, boolean notifyOnChange) {
        this.totalSize = totalSize;
        if (notifyOnChange) {
            if (manager == null) {
                manager = DownloadManagerProvider.getDownloadManager();
            }
            if (manager != null) {
                manager.addTask(this);
            }
        }
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Example: id 7 gives CONTENT_URI with /7 appended, which is the row markFinished updates.
     */
    public Uri getUri() {
        return ContentUris.withAppendedId(DownloadContract.Tasks.CONTENT_URI, this.getId());
    }

    public void setLastError(int lastError) {
        this.lastError = lastError;
    }

    public int getLastError() {
        return this.lastError;
    }

    /**
     * Recomputes progress as downloaded*100/total in long arithmetic, truncated: 750 of 3000 gives
     * 25, and a total of 0 gives 0 instead of dividing by zero. When the percent changes to any
     * value but 100, the task goes to the manager's addTask, so updates come at most once per
     * whole percent; reaching exactly 100 sends nothing from here.
     */
    public void setDownloadedSize(long downloadedSize, boolean notifyOnChange) {

        this.downloadedSize = downloadedSize;

        int oldProgress = this.progress;
        if (this.totalSize == 0) {
            this.progress = 0;
        } else {
            this.progress = (int) (this.downloadedSize * 100 / this.totalSize);
        }

        if (this.progress != oldProgress) {
            if (manager == null) {
                manager = DownloadManagerProvider.getDownloadManager();
            }
            if (manager != null) {
                if (this.progress != 100) {
                    manager.addTask(this);
                }
            }
        }
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public int getControl() {
        return control;
    }

    /**
     * A pause or stop control is checked first and returns false. After that, only STATUS_PENDING
     * is ready outright, and STATUS_WAITING_NETWORK is ready only while NetworkUtil reports a
     * network for the provider's context. Every other status, STATUS_PAUSED included, is not
     * ready.
     */
    public boolean isReadyToStart() {
        boolean output = true;
        switch (control) {
            case CONTROL_PAUSE:
            case CONTROL_STOP:
                return false;

            default:
                break;
        }

        switch (status) {
            case STATUS_PENDING:
                break;

            case STATUS_WAITING_NETWORK:
                if (!NetworkUtil.isNetworkAvailable(DownloadManagerProvider.getContext())) {
                    output = false;
                }
                break;

            default:
                output = false;
                break;
        }
        return output;
    }

    /**
     * True only when a control is set and the status is paused, idle or pending. For example,
     * CONTROL_PAUSE with status 193 gives true, while the same status with control 0 gives false.
     */
    public boolean isRestartable() {
        boolean output = false;
        // only a task held back by a control can be restarted
        if (this.control == 0) {
            return false;
        }

        switch (status) {
            case STATUS_PAUSED:
            case STATUS_IDLE:
            case STATUS_PENDING:
                output = true;
                break;

            default:
                break;
        }

        return output;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}

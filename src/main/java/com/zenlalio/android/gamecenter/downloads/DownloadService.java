package com.zenlalio.android.gamecenter.downloads;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zenlalio.android.gamecenter.R;
import com.zenlalio.android.gamecenter.fragment.VpiDownloadManage;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.apache.http.client.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the unfinished rows of DownloadProvider. Each row whose status is below 200 and whose
 * control is not paused is fetched over HTTP into its _data file, at most MAX_THREADS at a time; a
 * row that already holds some bytes continues with a Range request. Progress goes to current_bytes
 * and total_bytes; a paused row stops with status 193, a lost network leaves status 195 until
 * DownloadReceiver starts the service again. A finished row (success or error) is announced with
 * android.intent.action.DOWNLOAD_COMPLETED to its notificationclass, and a row whose visibility
 * asks for it gets a notification naming its title, which opens the download manager.
 */
public class DownloadService extends Service {

    private static final String[] ROW_PROJECTION = new String[] {
            "uri", "_data", "mimetype", "destination", "useragent", "current_bytes",
            "total_bytes", "etag", "notificationpackage", "notificationclass", "visibility", "title"
    };

    private final HashSet<Long> running = new HashSet<Long>();
    private ExecutorService executor;
    private SystemFacade systemFacade;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        systemFacade = new RealSystemFacade(this);
        executor = Executors.newFixedThreadPool(DownloadConstants.MAX_THREADS);
        // The transfers run on the executor; the main thread may not make requests.
        DownloadHttpClient.threadBlocked.set(Boolean.TRUE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleDownloads();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    /** Starts every runnable row that is not running yet; stops the service when none is left. */
    final synchronized void scheduleDownloads() {
        boolean online = systemFacade.isNetworkAvailable();
        Cursor c = getContentResolver().query(DownloadsContract.CONTENT_URI,
                new String[] {"_id", "control", "status"}, "status < ?",
                new String[] {String.valueOf(DownloadsContract.STATUS_SUCCESS)}, null);
        if (c != null) {
            while (c.moveToNext()) {
                long id = c.getLong(0);
                if (running.contains(id)) {
                    continue;
                }
                Uri uri = ContentUris.withAppendedId(DownloadsContract.CONTENT_URI, id);
                if (c.getInt(1) == DownloadsContract.CONTROL_PAUSED) {
                    if (c.getInt(2) != DownloadsContract.STATUS_PAUSED_BY_APP) {
                        setStatus(uri, DownloadsContract.STATUS_PAUSED_BY_APP);
                    }
                } else if (!online) {
                    if (c.getInt(2) != DownloadsContract.STATUS_WAITING_FOR_NETWORK) {
                        setStatus(uri, DownloadsContract.STATUS_WAITING_FOR_NETWORK);
                    }
                } else {
                    running.add(id);
                    executor.execute(new DownloadTask(id, uri));
                }
            }
            c.close();
        }
        if (running.isEmpty()) {
            stopSelf();
        }
    }

    private void setStatus(Uri uri, int status) {
        ContentValues values = new ContentValues();
        values.put(DownloadsContract.COLUMN_STATUS, status);
        getContentResolver().update(uri, values, null, null);
    }

    /** Downloads one row, retrying failed connections up to MAX_RETRY_COUNT times. */
    private class DownloadTask implements Runnable {
        final long id;
        final Uri uri;
        String url;
        String path;
        String mimeType;
        int destination;
        String userAgent;
        long current;
        long total;
        String etag;
        // Counted per run, so a retried row gets its full number of attempts again.
        int failures;
        String notificationPackage;
        String notificationClass;
        int visibility;
        String title;

        DownloadTask(long id, Uri uri) {
            this.id = id;
            this.uri = uri;
        }

        public void run() {
            try {
                if (load()) {
                    execute();
                }
            } finally {
                synchronized (DownloadService.this) {
                    running.remove(id);
                }
                scheduleDownloads();
            }
        }

        private boolean load() {
            Cursor c = getContentResolver().query(uri, ROW_PROJECTION, null, null, null);
            if (c == null) {
                return false;
            }
            try {
                if (!c.moveToFirst()) {
                    return false;
                }
                url = c.getString(0);
                path = c.getString(1);
                mimeType = c.getString(2);
                destination = c.getInt(3);
                userAgent = c.getString(4);
                current = c.getLong(5);
                total = c.getLong(6);
                etag = c.getString(7);
                notificationPackage = c.getString(8);
                notificationClass = c.getString(9);
                visibility = c.getInt(10);
                title = c.getString(11);
                return true;
            } finally {
                c.close();
            }
        }

        private void execute() {
            while (true) {
                try {
                    int status = transfer();
                    if (status != 0) {
                        finish(status);
                    }
                    return;
                } catch (RuntimeException e) {
                    // A bad url or a refused request: retrying cannot help.
                    finish(DownloadsContract.STATUS_UNKNOWN_ERROR);
                    return;
                } catch (IOException e) {
                    failures++;
                    ContentValues values = new ContentValues();
                    values.put(DownloadsContract.COLUMN_FAILED_CONNECTIONS, failures);
                    values.put(DownloadsContract.COLUMN_CURRENT_BYTES, current);
                    if (!systemFacade.isNetworkAvailable()) {
                        values.put(DownloadsContract.COLUMN_STATUS,
                                DownloadsContract.STATUS_WAITING_FOR_NETWORK);
                        getContentResolver().update(uri, values, null, null);
                        return;
                    }
                    if (failures >= DownloadConstants.MAX_RETRY_COUNT) {
                        finish(DownloadsContract.STATUS_HTTP_DATA_ERROR);
                        return;
                    }
                    values.put(DownloadsContract.COLUMN_STATUS,
                            DownloadsContract.STATUS_WAITING_TO_RETRY);
                    // Only a row that is still there and not paused is retried.
                    if (getContentResolver().update(uri, values, "control = ?",
                            new String[] {String.valueOf(DownloadsContract.CONTROL_RUN)}) == 0) {
                        return;
                    }
                    SystemClock.sleep(DownloadConstants.MIN_RETRY_DELAY_MS * failures);
                }
            }
        }

        /**
         * Returns the final status, or 0 when the row was paused or deleted on the way.
         */
        private int transfer() throws IOException {
            File file = TextUtils.isEmpty(path) ? newFile() : new File(path);
            boolean resume = current > 0 && file.length() == current;
            HttpGet get = new HttpGet(url);
            if (resume) {
                get.addHeader("Range", "bytes=" + current + "-");
                if (etag != null) {
                    get.addHeader("If-Match", etag);
                }
            }
            HttpClient client = DownloadHttpClient.newInstance(
                    TextUtils.isEmpty(userAgent) || "default".equals(userAgent)
                            ? DownloadConstants.DOWNLOAD_MANAGER_NAME : userAgent);
            try {
                HttpResponse response = client.execute(get);
                try {
                    int code = response.getStatusLine().getStatusCode();
                    if (resume && (code == 412 || code == 416)) {
                        // The partial file no longer matches: start over on the next attempt.
                        current = 0;
                        file.delete();
                        throw new IOException("cannot resume, HTTP " + code);
                    }
                    if (code != 200 && code != 206) {
                        return code >= 400 && code < 600 ? code : DownloadsContract.STATUS_UNKNOWN_ERROR;
                    }
                    HttpEntity entity = response.getEntity();
                    ContentValues values = new ContentValues();
                    values.put(DownloadsContract.COLUMN_STATUS, DownloadsContract.STATUS_RUNNING);
                    values.put(DownloadsContract.COLUMN_DATA, file.getAbsolutePath());
                    if (code == 200) {
                        resume = false;
                        current = 0;
                        total = entity.getContentLength();
                        Header tag = response.getFirstHeader(DownloadConstants.ETAG_HEADER);
                        etag = tag == null ? null : tag.getValue();
                        values.put(DownloadsContract.COLUMN_TOTAL_BYTES, total);
                        values.put(DownloadsContract.COLUMN_CURRENT_BYTES, 0);
                        values.put(DownloadsContract.COLUMN_ETAG, etag);
                    }
                    if (!saveProgress(values)) {
                        get.abort();
                        return 0;
                    }
                    InputStream in = entity.getContent();
                    FileOutputStream out = new FileOutputStream(file, resume);
                    try {
                        byte[] buffer = new byte[8192];
                        long savedBytes = current;
                        long savedTime = SystemClock.elapsedRealtime();
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            long now = SystemClock.elapsedRealtime();
                            if (current - savedBytes >= DownloadConstants.MIN_BYTES_PER_UPDATE
                                    || now - savedTime >= DownloadConstants.ONE_SECOND_MS) {
                                savedBytes = current;
                                savedTime = now;
                                ContentValues progress = new ContentValues();
                                progress.put(DownloadsContract.COLUMN_CURRENT_BYTES, current);
                                if (!saveProgress(progress)) {
                                    get.abort();
                                    return 0;
                                }
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (total > 0 && current < total) {
                        throw new IOException("connection closed at " + current + " of " + total);
                    }
                    return DownloadsContract.STATUS_SUCCESS;
                } finally {
                    EntityUtils.consume(response.getEntity());
                }
            } finally {
                client.getConnectionManager().shutdown();
            }
        }

        /**
         * Writes values to a row that is not paused. A paused row gets status 193 and its byte
         * count instead, and false comes back (also for a deleted row).
         */
        private boolean saveProgress(ContentValues values) {
            if (getContentResolver().update(uri, values, "control = ?",
                    new String[] {String.valueOf(DownloadsContract.CONTROL_RUN)}) > 0) {
                return true;
            }
            ContentValues paused = new ContentValues();
            paused.put(DownloadsContract.COLUMN_STATUS, DownloadsContract.STATUS_PAUSED_BY_APP);
            paused.put(DownloadsContract.COLUMN_CURRENT_BYTES, current);
            getContentResolver().update(uri, paused, null, null);
            return false;
        }

        /** Picks a free file name from the url, under external storage or the app's files. */
        private File newFile() throws IOException {
            File dir = destination == DownloadsContract.DESTINATION_EXTERNAL
                    && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    ? new File(Environment.getExternalStorageDirectory(), DownloadConstants.DOWNLOAD_DIR)
                    : getFilesDir();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            String name = Uri.parse(url).getLastPathSegment();
            if (TextUtils.isEmpty(name)) {
                name = DownloadConstants.DOWNLOAD_FILE_PREFIX;
            }
            name = name.replaceAll("[^A-Za-z0-9._-]", "_");
            if (mimeType != null && mimeType.startsWith(DownloadConstants.MIME_PACKAGE_TYPE)
                    && !name.endsWith(".apk")) {
                name += ".apk";
            }
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            String extension = dot > 0 ? name.substring(dot) : "";
            File file = new File(dir, name);
            for (int i = 1; file.exists(); i++) {
                file = new File(dir, base + DownloadConstants.SEPARATOR + i + extension);
            }
            path = file.getAbsolutePath();
            return file;
        }

        /** Stores the final status and tells the row's notification class. */
        private void finish(int status) {
            ContentValues values = new ContentValues();
            values.put(DownloadsContract.COLUMN_STATUS, status);
            values.put(DownloadsContract.COLUMN_CURRENT_BYTES, current);
            if (status == DownloadsContract.STATUS_SUCCESS) {
                values.put(DownloadsContract.COLUMN_TOTAL_BYTES, current);
                if (destination != DownloadsContract.DESTINATION_EXTERNAL) {
                    // The package installer reads the file from another process.
                    new File(path).setReadable(true, false);
                }
            }
            if (getContentResolver().update(uri, values, null, null) == 0) {
                return;
            }
            Intent intent = new Intent(DownloadsContract.ACTION_DOWNLOAD_COMPLETED);
            intent.setData(uri);
            if (notificationClass != null) {
                intent.setClassName(notificationPackage != null ? notificationPackage
                        : getPackageName(), notificationClass);
            }
            sendBroadcast(intent);
            if (visibility == DownloadsContract.VISIBILITY_VISIBLE_NOTIFY_COMPLETED) {
                Intent open = new Intent(DownloadService.this, VpiDownloadManage.class);
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Notification notice = new Notification.Builder(DownloadService.this)
                        .setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentTitle(title)
                        .setContentText(getString(status == DownloadsContract.STATUS_SUCCESS
                                ? R.string.download_complete : R.string.download_error))
                        .setContentIntent(PendingIntent.getActivity(DownloadService.this, (int) id, open, 0))
                        .setAutoCancel(true)
                        .build();
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify((int) id, notice);
            }
        }
    }
}

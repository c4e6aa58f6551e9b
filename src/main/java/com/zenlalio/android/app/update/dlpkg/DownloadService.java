/*
 * Runs download tasks as a started Android service: intents add, pause or resume downloads, and
 * each task moves between an insertion-ordered pending map and a running map capped at five
 * entries. onCreate reloads active tasks from the shared store into the pending map, and onStart
 * turns an add intent's JSON into a DownloadInfo and persists it before queueing.
 * startPendingTasks launches ready tasks and hands each one this service's Handler, created on the
 * thread that ran onCreate. Tasks report back through DownloadHandler messages; updateTask then
 * requeues unfinished tasks, records them in the store and refreshes their custom progress
 * notification, whose buttons send pause or resume intents back to this service.
 */
package com.zenlalio.android.app.update.dlpkg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zenlalio.android.app.update.ResourceLoader;
import com.zenlalio.android.app.update.device.AppInfo;
import com.zenlalio.android.app.update.dlpkg.utils.ErrorMessage;
import com.zenlalio.android.app.update.dlpkg.utils.UpdateUtils;
import com.zenlalio.android.app.update.localization.LocalizedStrings;
import com.zenlalio.android.app.update.util.AndroidUtils;
import com.zenlalio.android.app.update.util.PictureUtils;
import com.zenlalio.android.app.update.util.ServiceInvoker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class DownloadService extends Service {

    /**
     * Set at the end of a successful onCreate and cleared in onDestroy, so getInstance returns
     * null before creation, after destruction, or when onCreate threw.
     */
    static DownloadService instance = null;
    private Context context;
    private Handler handler;
    /**
     * Message codes read by DownloadHandler's switch; only MSG_RESUME, MSG_TASK_DONE and
     * MSG_CANCEL have a case there, and any other code falls to the default branch and is dropped.
     */
    public static final int MSG_RESUME = 101;
    public static final int MSG_TASK_DONE = 102;
    public static final int MSG_PAUSE = 103;
    public static final int MSG_CANCEL = 104;
    /**
     * onStart has branches for ACTION_ADD, which carries EXTRA_ENTRY as JSON, and for ACTION_PAUSE
     * and ACTION_RESUME, which carry EXTRA_ID.
     */
    public static final String ACTION_ADD = "add_to_download";
    public static final String ACTION_PAUSE = "pause_download";
    public static final String ACTION_RESUME = "resume_download";
    public static final String ACTION_CANCEL = "cancel_download";
    public static final String EXTRA_ENTRY = "download_entry";
    public static final String EXTRA_ID = "download_id";
    private DownloadTaskStore storage;
    private NotificationManager notificationManager = null;
    /**
     * Upper bound on runningTasks.size(); startPendingTasks stops launching once five tasks are
     * running.
     */
    private int maxConcurrentDownloads = 5;
    public static final int DEFAULT_TIMEOUT_MS = 5000;
    /**
     * Insertion order makes startPendingTasks scan waiting tasks oldest first; the shown
     * transitions move an id from one map to the other rather than keeping it in both.
     */
    private final LinkedHashMap<Integer, DownloadTask> pendingTasks = new LinkedHashMap<Integer, DownloadTask>();
    private final HashMap<Integer, DownloadTask> runningTasks = new HashMap<Integer, DownloadTask>();
    public static final int MAX_RETRY_COUNT = 3;
    /**
     * One Notification per task id, reused by showProgressNotification so later progress updates
     * edit the same object instead of building a new one.
     */
    private final LinkedHashMap<Integer, Notification> notifications = new LinkedHashMap<Integer, Notification>();


    static DownloadService getInstance() {
        return instance;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            context = this;
            notificationManager = ServiceInvoker.getNotificationManager(context);
            // The shared manager is created on demand with the application context, because its
            // store is read on the next line.
            if (DownloadManagerProvider.getDownloadManager() == null){
                DownloadManagerProvider.initialize(AppInfo.getContext());
            }
            storage = DownloadManagerProvider.getDownloadManager().getStore();
            handler = new DownloadHandler();

            // Tasks the store still lists as active go back into the pending map; none is started
            // here until a later enqueue, resume or completion runs startPendingTasks.
            ArrayList<DownloadTask> tasks = storage.getActiveTasks();
            if (tasks != null && tasks.size() > 0) {
                for (int i = 0; i < tasks.size(); i++) {
                    DownloadTask task = tasks.get(i);
                    pendingTasks.put(task.getId(), task);
                }
            }
            instance = this;
        }
        catch (Exception e) {
            // Any failure is swallowed, which leaves instance null and may leave storage or
            // handler unset.
            ;
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // A null intent is skipped, so such a start does nothing.
        if (intent != null) {
            try {
                String action = intent.getAction();
                if (ACTION_ADD.equals(action)){
                    // The entry is JSON deserialized by Gson; if the intent has no extras,
                    // getExtras() is null and the exception is swallowed below.
                    String registration = intent.getExtras().getString(EXTRA_ENTRY);
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    DownloadInfo downloadInfo = gson.fromJson(registration, DownloadInfo.class);
                    PictureUtils pictureUtils = new PictureUtils(context);
                    Bitmap icon;
                    // When isPaused() is true, getDescription() is read as an image file path for
                    // the thumbnail; if that decode fails, or the flag is false, the bundled
                    // drawable is used.
                    if (downloadInfo.isPaused()) {
                        icon = BitmapFactory.decodeFile(downloadInfo.getDescription());
                        if (icon == null) {
                            icon = BitmapFactory.decodeResource(context.getResources(), ResourceLoader.getInstance().getIdValue2("R.drawable.coolmart_icon"));
                        }
                    } else {
                        icon = BitmapFactory.decodeResource(context.getResources(), ResourceLoader.getInstance().getIdValue2("R.drawable.coolmart_icon"));
                    }
                    downloadInfo.setThumbnail(icon);

                    // For wifi-only entries, getTitle() is decoded as a file path for the
                    // background picture; a failed decode leaves the large icon unset, and
                    // showProgressNotification then skips the background view.
                    if (downloadInfo.isWifiOnly()){
                        Bitmap saveIcon = BitmapFactory.decodeFile(downloadInfo.getTitle());
                        if (saveIcon != null){
                            downloadInfo.setLargeIcon(saveIcon);
                        }
                    }
                    // A new observer replaces the manager's state handler on every add, and the
                    // same observer is attached to this entry.
                    ApplicationDownloadObserver observer = new ApplicationDownloadObserver(context);
                    DownloadManagerProvider.getDownloadManager().setStateHandler(observer);
                    downloadInfo.setStateHandler(observer);

                    addDownload(downloadInfo, startId);
                }
                else if (ACTION_PAUSE.equals(action)){
                    // A missing EXTRA_ID defaults to 0, which only matches a task whose id is 0.
                    int dId = intent.getIntExtra(EXTRA_ID, 0);
                    pauseDownload(dId);
                }
                else if (ACTION_RESUME.equals(action)){
                    int dId = intent.getIntExtra(EXTRA_ID, 0);
                    resumeDownload(dId);
                }
            }
            catch (Exception e) {
                ;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * Maps status 192, 200, 193 and 490 to the downloading, downloaded, pause and cancel icons and
     * strings, and any other status to the error ones; the result opens DownloadActivity and is
     * posted under the task id.
     */
    private void showStatusNotification(DownloadTask task){
        CharSequence title =  task.getInfo().getName();
        CharSequence message;
        int icon;
        int status = task.getStatus();
        ResourceLoader.getInstance().getIdValue2("R.drawable.downloading");
        if (status == 192){
            icon = ResourceLoader.getInstance().getIdValue2("R.drawable.downloading");
            message = LocalizedStrings.getLocalizedString("notification_downloading");
        }
        else if (status == 200){
            icon = ResourceLoader.getInstance().getIdValue2("R.drawable.downloaded");
            message = LocalizedStrings.getLocalizedString("notification_downloaded");
        }
        else if (status == 193){
            icon = ResourceLoader.getInstance().getIdValue2("R.drawable.download_pause");
            message = LocalizedStrings.getLocalizedString("notification_download_pause");
        }
        else if (status == 490){
            icon = ResourceLoader.getInstance().getIdValue2("R.drawable.download_pending");
            message = LocalizedStrings.getLocalizedString("notification_download_cancel");
        }
        else {
            icon = ResourceLoader.getInstance().getIdValue2("R.drawable.download_error");
            message = LocalizedStrings.getLocalizedString("notification_download_error");
        }
        long when = System.currentTimeMillis();
        Notification notification = new Notification(icon, message, when);

        CharSequence contentText = message;
        Intent notificationIntent = new Intent(this, DownloadActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 1);
        notification.setLatestEventInfo(this, title, contentText,contentIntent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        ServiceInvoker.notifyService(context, task.getId(), notification);
    }

    public NotificationManager getNotificationManager(){
        return notificationManager;
    }

    public void cancelNotification(int id){
        // The null check covers an onCreate that failed before notificationManager was assigned.
        if (notificationManager != null) {
            notificationManager.cancel(id);
        }
    }

    /**
     * Builds the custom progress view for one task; the Notification object is cached by task id,
     * but it is posted under the app's create time as its id.
     */
    private void showProgressNotification(DownloadTask task){
        //show status bar
        try{
        DownloadInfo info = task.getInfo();
        // Hidden, cancelled or app-less entries get no notification at all.
        if (info == null || !info.isVisible() || info.getAppInfo() == null || info.isCancelled()){
            return;
        }
        int id = info.getAppInfo().getCreateTime().intValue();
        int status = task.getStatus();
        int icon = ResourceLoader.getInstance().getIdValue2("R.drawable.downloading");
        CharSequence name;
        CharSequence description;
        // The button label defaults to resume, and only status 192 switches it to the stop label.
        String actionString = LocalizedStrings.getLocalizedString("download_resume_action");
        if (status == 192){
            description = LocalizedStrings.getLocalizedString("notification_downloading");
            actionString = LocalizedStrings.getLocalizedString("download_stop_action");
            icon = android.R.drawable.stat_sys_download;
        }
        else if (status == 200){
            icon = ResourceLoader.getInstance().getIdValue2("R.drawable.appupdate_default_icon");
            description = LocalizedStrings.getLocalizedString("installing");
        }
        else if (status == 193){
            icon = ResourceLoader.getInstance().getIdValue2("R.drawable.download_pause");
            description = LocalizedStrings.getLocalizedString("notification_download_pause");
        }
        else if (status == 490){
            icon = ResourceLoader.getInstance().getIdValue2("R.drawable.download_pending");
            description = LocalizedStrings.getLocalizedString("notification_download_cancel");
        }
        else {
            icon = ResourceLoader.getInstance().getIdValue2("R.drawable.download_error");
            description = LocalizedStrings.getLocalizedString("notification_download_error");
        }

        // the progress text is only shown in the view, the ticker keeps the plain status
        CharSequence countText = description;
        // Example: progress 45 with a known total and status 192 gives the description plus " 45%
        // (" + downloaded + "/" + total + ")"; at 100%, with a total of 0, or at status 200 only
        // the description shows.
        if (task.getProgress() < 100 && task.getTotalSize() > 0 && status != 200){
            countText = description + " " + task.getProgress()+"% ("+ UpdateUtils.formatSize(task.getDownloadedSize()) + "/" + UpdateUtils.formatSize(task.getTotalSize()) + ")";
        }
        name =  info.getName();
        RemoteViews contentView = new RemoteViews(getPackageName(), ResourceLoader.getInstance().getIdValue2("R.layout.download_apk"));
        contentView.setImageViewBitmap(ResourceLoader.getInstance().getIdValue2("R.id.app_icon"), info.getThumbnail());
        contentView.setTextViewText(ResourceLoader.getInstance().getIdValue2("R.id.app_name"), name);
        contentView.setTextViewText(ResourceLoader.getInstance().getIdValue2("R.id.app_download_count"), countText);
        contentView.setTextViewText(ResourceLoader.getInstance().getIdValue2("R.id.app_description"), info.getFingerprint());
        contentView.setTextViewText(ResourceLoader.getInstance().getIdValue2("R.id.stop_download"), actionString);
        contentView.setViewVisibility(ResourceLoader.getInstance().getIdValue2("R.id.stop_download"), View.VISIBLE);
        if (info.isWifiOnly() && info.getLargeIcon() != null) {
            contentView.setImageViewBitmap(ResourceLoader.getInstance().getIdValue2("R.id.download_bgpic"), info.getLargeIcon());
            contentView.setViewVisibility(ResourceLoader.getInstance().getIdValue2("R.id.download_bgpic"), View.VISIBLE);
        }
        Intent intent = new Intent(context, DownloadService.class);
        // Control 0, set by resumeDownload, makes both click targets send a pause intent, and
        // control 1, set by pauseDownload, a resume intent; other values such as 2 from
        // cancelDownload leave the intent without an action, so onStart ignores it.
        if (task.getControl() == 0){
            intent.setAction(ACTION_PAUSE);
        }
        else if (task.getControl() == 1){
            intent.setAction(ACTION_RESUME);
        }
        intent.putExtra(EXTRA_ID, task.getId());
        // Using the task id as request code keeps each task's PendingIntent separate, and
        // FLAG_UPDATE_CURRENT refreshes its action and extras to the latest ones.
        PendingIntent pendingIntent = PendingIntent.getService(context, task.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(ResourceLoader.getInstance().getIdValue2("R.id.download_apk_layout"), pendingIntent);
        contentView.setOnClickPendingIntent(ResourceLoader.getInstance().getIdValue2("R.id.stop_download"), pendingIntent);
        // On success the bar is indeterminate and the stop button is hidden.
        if (DownloadTask.isSuccess(task.getStatus())) {
            icon = ResourceLoader.getInstance().getIdValue2("R.drawable.appupdate_default_icon");
            contentView.setProgressBar(ResourceLoader.getInstance().getIdValue2("R.id.app_download_progress"),100, task.getProgress(), true);
            contentView.setViewVisibility(ResourceLoader.getInstance().getIdValue2("R.id.stop_download"), View.INVISIBLE);
        }
        else{
            contentView.setProgressBar(ResourceLoader.getInstance().getIdValue2("R.id.app_download_progress"),100, task.getProgress(), false);
        }

        Notification notification = null;
        // The cached Notification for this task id is reused; a new one is created and cached only
        // the first time.
        if (notifications != null && notifications.size() > 0 && notifications.get(task.getId()) != null){
            notification = notifications.get(task.getId());
        }
        else {
            notification = new Notification(icon, description, System.currentTimeMillis());
            notifications.put(task.getId(), notification);
        }
        notification.contentView = contentView;

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The icon is reassigned on every call because a cached notification would otherwise keep
        // the icon from its first status.
        notification.icon = icon;

        // On these older versions the tap on the whole notification also carries the pause or
        // resume intent.
        if (AndroidUtils.isGingerbreadOrOlder()) {
            notification.contentIntent = pendingIntent;
        }

        // Because the id here is the create time, cancelNotification with a task id removes this
        // notification only when the two ids are equal.
        ServiceInvoker.notifyService(context, id, notification);
        }
        catch (Exception e) {
            ;
        }
    }

    /**
     * The task is persisted first and queued only if insertTask returns true, so a failed insert
     * leaves it neither stored nor queued.
     */
    public void addDownload(DownloadInfo info, int startId){
        try{
        //persist the new task
        DownloadTask task = new DownloadTask(info, info.getTempPath(), startId);
        // storage can still be null here if onCreate failed before assigning it.
        if (storage == null){
            storage = DownloadManagerProvider.getDownloadManager().getStore();
        }
        boolean success = storage.insertTask(task);
        if (success) {
            enqueue(task);
        }
        }
        catch (Exception e) {
            ;
        }
    }

    /**
     * An id already pending or running is ignored; status 190 marks a newly added task as waiting.
     */
    synchronized void enqueue(DownloadTask task){

        if (!pendingTasks.containsKey(task.getId()) && !runningTasks.containsKey(task.getId())) {
            pendingTasks.put(task.getId(), task);
            task.setStatus(190);
            //show on notification
            startPendingTasks();
        }
    }

    /**
     * Launches tasks in insertion order until five are running; a task whose isReadyToStart is
     * false stays pending and is checked again on the next call.
     */
    private synchronized void startPendingTasks(){
        Iterator<Integer> keys = pendingTasks.keySet().iterator();
        ArrayList<Integer> started = new ArrayList<Integer>();
        //start up a task
        while(runningTasks.size() < maxConcurrentDownloads && keys.hasNext()){
            final int id = keys.next();
            DownloadTask task = pendingTasks.get(id);
            if(task.isReadyToStart()){
                task.setStatus(192);
                DownloadManagerProvider.getDownloadManager().addTask(task);
                // The task is registered with the manager and then started with this service's
                // handler, which receives its messages.
                task.startWithContext(handler, context);
                //started
                started.add(id);
                runningTasks.put(id, pendingTasks.get(id));
                showProgressNotification(task);
            }
        }
        // Removal waits until after the loop because changing pendingTasks while its keySet
        // iterator is in use would make the next call to next() throw
        // ConcurrentModificationException.
        for (int id:started){//remove the started task
            pendingTasks.remove(id);
        }
    }

    synchronized boolean isTaskQueued(long id){
        // the maps are keyed by Integer, so the id must be looked up as an int
        return pendingTasks.containsKey((int) id)||runningTasks.containsKey((int) id);
    }

    /**
     * Being synchronized holds the monitor that notifyAll requires; threads waiting on the service
     * are woken once nothing is pending or running.
     */
    synchronized void removeRunningTask(int id){
        runningTasks.remove(id);
        //start up tasks
        startPendingTasks();
        if(runningTasks.size() == 0 && pendingTasks.size() == 0){
            this.notifyAll();
        }
    }

    /**
     * Only running tasks can be paused; a second pause (control already 1) or a successful task is
     * ignored. The task stays in runningTasks until updateTask removes it and, unless its status
     * is a success or 490, puts it back into pendingTasks.
     */
    public void pauseDownload(int downloadId){
        DownloadTask task = runningTasks.get(downloadId);
        if (task != null){
            if (task.getControl() == 1){
                return;
            }
            if (DownloadTask.isSuccess(task.getStatus())){
                return;
            }
            task.setControl(1);
            task.setStatus(193);
        }
    }

    public void resumeDownload(int downloadId){
        // Without a network a toast is shown and the task is left unchanged.
        if (!UpdateUtils.isNetworkConnected(this)){
            Toast.makeText(this, ErrorMessage.getErrorMessage(this, 3), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only pending tasks can resume, so a paused task must first have passed through
        // updateTask back into pendingTasks.
        DownloadTask task = pendingTasks.get(downloadId) != null ? pendingTasks.get(downloadId) : null;
        if (task != null){
            // Control 0 and status 190 reset the task to waiting before the scan tries to start
            // it.
            task.setControl(0);
            task.setStatus(190);
            startPendingTasks();
        }
    }

    /**
     * A running task is only flagged (control 2, status 490) and stays in runningTasks; a pending
     * task is removed and deleted from the store at once; an unknown id changes nothing.
     */
    public void cancelDownload(long taskId){
        DownloadTask runningTask = runningTasks.get((int) taskId);
        if(runningTask != null){
            runningTask.setControl(2);
            runningTask.setStatus(490);
        }
        else{//remove the pending task
            runningTask = pendingTasks.get((int) taskId);
            if(runningTask != null){
                pendingTasks.remove((int) taskId);
                storage.deleteTask(runningTask);
            }
        }
    }

    /**
     * Handles MSG_TASK_DONE. Example: a task ending with status 193 after a pause is requeued in
     * pendingTasks, while one at 490 or a success status is not; either way it is marked finished
     * in the store, its notification is refreshed and waiting tasks get a chance to start.
     */
    public synchronized void updateTask(DownloadTask task){
        runningTasks.remove(task.getId());
        if(!DownloadTask.isSuccess(task.getStatus()) && task.getStatus() != 490){
            //retry
            pendingTasks.put(task.getId(), task);
        }
        storage.markFinished(task);
        showProgressNotification(task);
        startPendingTasks();
        if(runningTasks.size() == 0 && pendingTasks.size() == 0){
            this.notifyAll();
        }
    }

    class DownloadHandler extends Handler{
        @Override
        public void handleMessage(Message msg){
            // Messages are handled one at a time on the handler's thread, so these calls do not
            // overlap each other.
            switch(msg.what){
                case MSG_RESUME:
                    DownloadTask entry = (DownloadTask) msg.obj;
                    // MSG_RESUME only redraws the progress notification for the task in msg.obj.
                    showProgressNotification(entry);
                    break;
                case MSG_TASK_DONE:
                    DownloadTask task = (DownloadTask) msg.obj;
                    updateTask(task);
                    break;
                // msg.obj must be an Integer task id; resumeDownload then still needs a network
                // connection and the id present in pendingTasks.
                case MSG_CANCEL:
                    // a failed task's delayed retry (DownloadThread.retryDownload): it resumes
                    resumeDownload((Integer) msg.obj);
                    break;
                default:break;
            }
        }
    }
}

package com.zenlalio.android.app.update.baseclass;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.ResourceLoader;
import com.zenlalio.android.app.update.http.ApiClient;
import com.zenlalio.android.app.update.constants.UpdateConstants;
import com.zenlalio.android.app.update.crash.CrashHandler;
import com.zenlalio.android.app.update.daba.AppUpdatePrefs;
import com.zenlalio.android.app.update.daba.ExceptionMsgStore;
import com.zenlalio.android.app.update.daba.PushMsgDB;
import com.zenlalio.android.app.update.daba.PushMsgExceptionDB;
import com.zenlalio.android.app.update.daba.PushMsgStore;
import com.zenlalio.android.app.update.daba.ReportMsgDB;
import com.zenlalio.android.app.update.daba.ReportMsgStore;
import com.zenlalio.android.app.update.daba.StrategyDB;
import com.zenlalio.android.app.update.daba.StrategyStore;
import com.zenlalio.android.app.update.daba.UnclickedPushMsgDB;
import com.zenlalio.android.app.update.daba.UnclickedPushMsgStore;
import com.zenlalio.android.app.update.device.AppInfo;
import com.zenlalio.android.app.update.device.ConfigStore;
import com.zenlalio.android.app.update.device.DeviceInfo;
import com.zenlalio.android.app.update.device.NetworkUtil;
import com.zenlalio.android.app.update.dlpkg.DownloadManagerProvider;
import com.zenlalio.android.app.update.executor.TaskExecutor;
import com.zenlalio.android.app.update.fop.FAOpe;
import com.zenlalio.android.app.update.model.AppEntry;
import com.zenlalio.android.app.update.model.SecureInfo;
import com.zenlalio.android.app.update.model.SettingsInfo;
import com.zenlalio.android.app.update.model2.DeviceConfig;
import com.zenlalio.android.app.update.model2.DownloadInfo;
import com.zenlalio.android.app.update.model2.UpdateConfig;
import com.zenlalio.android.app.update.model2.UpdateBundle;
import com.zenlalio.android.app.update.model2.UpdatePair;
import com.zenlalio.android.app.update.model2.UpdateResult;
import com.zenlalio.android.app.update.model2.UpdateSettings;
import com.zenlalio.android.app.update.model2.UpdateTask;
import com.zenlalio.android.app.update.model2.VersionInfo;
import com.zenlalio.android.app.update.noha.ProcessAppService;
import com.zenlalio.android.app.update.notification.NotificationHelper;
import com.zenlalio.android.app.update.process.BaseUpdateProcess;
import com.zenlalio.android.app.update.process.UpdateProcessFactory;
import com.zenlalio.android.app.update.report.ReportInfo;
import com.zenlalio.android.app.update.report.ReportSender;
import com.zenlalio.android.app.update.result.ErrorCodes;
import com.zenlalio.android.app.update.result.UpdateState;
import com.zenlalio.android.app.update.queue.TaskQueue;
import com.zenlalio.android.app.update.queue.DelayedTask;
import com.zenlalio.android.app.update.queue.MessageScheduler;
import com.zenlalio.android.app.update.util.AndroidUtils;
import com.zenlalio.android.app.update.util.ConfigUtil;
import com.zenlalio.android.app.update.util.Logger;
import com.zenlalio.android.app.update.util.MiscUtil;
import com.zenlalio.android.app.update.util.PackageUtil;
import com.zenlalio.android.app.update.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class AppUpdateServiceBase {

    private static boolean paused = false;

    private static boolean enabled = true;

    private static boolean busy = false;

    UpdateConfig appConfig = null;

    static Context appContext = null;

    boolean receiverRegistered;

    Vector<UpdateSettings> pendingPushMsgs = new Vector();

    Vector<UpdateResult> reportMsgs = new Vector();

    Vector<DownloadInfo> exceptionMsgs = new Vector();

    Vector<UpdateSettings> unclickedMsgs = new Vector();

    private static boolean shutdownFlag = false;

    private static boolean initialized = true;

    private static final String CALL_TIME_FROM_STRATEGY = "callTimeFromStrategy";

    private static final int TYPE_ONE = 1;

    private static final int TYPE_TWO = 2;

    private IntentFilter screenFilter;

    TaskQueue msgScheduler = new TaskQueue();

    MessageScheduler msgProcessor = new MessageScheduler();

    PushMsgDB pushMsgDb = null;

    StrategyDB strategyDb = null;

    ReportMsgDB reportMsgDb = null;

    PushMsgExceptionDB pushMsgExceptionDb = null;

    UnclickedPushMsgDB unclickedPushMsgDb = null;

    public Handler updateHandler = new UpdateHandler(this);

    public void init(Context context) {
        try {
            startInitThread();
            appContext = context;
            ResourceLoader.getInstance().init(appContext);
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
            AppInfo.setHandler(updateHandler);
            AppInfo.init(appContext);

            pushMsgDb = new PushMsgDB(appContext);
            strategyDb = new StrategyDB(appContext);
            reportMsgDb = new ReportMsgDB(appContext);
            pushMsgExceptionDb = new PushMsgExceptionDB(appContext);
            unclickedPushMsgDb = new UnclickedPushMsgDB(appContext);

            DownloadManagerProvider.initialize(appContext);
            scheduleDelayedCheck(appContext);
            onStart(appContext);
            startReceiver();
        } catch (Exception e) {
        }
    }

    public void stop() {
        stopReceiver();
    }

    public void handleReportIntent(Intent intent) {
        try {
            if (intent != null && intent.getExtras() != null) {
                String tag = intent.getExtras().getString("ota_app_update_tag");
                if (!TextUtils.isEmpty(tag) && tag.equals("AppUpdateWebLink")) {
                    UpdateResult report = new Gson().fromJson(intent.getExtras().getString("ota_app_update_bundle_report_msg_content"),
                            UpdateResult.class);
                    boolean immediately = intent.getBooleanExtra("ota_app_update_bundle_report_msg_immediately_flag", false);
                    if (TextUtils.isEmpty(report.getSource())) {
                        report.setSource(String.valueOf(System.currentTimeMillis()));
                    }
                    Bundle data = new Bundle();
                    data.putString("ota_app_update_bundle_report_msg_content", new Gson().toJson(report));
                    data.putBoolean("ota_app_update_bundle_report_msg_immediately_flag", immediately);
                    Message msg = Message.obtain();
                    msg.what = 4;
                    msg.setData(data);
                    updateHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
        }
    }

    private void scheduleDelayedCheck(Context context) {
        Handler handler = AppInfo.getHandler();
        Message msg = handler.obtainMessage();
        msg.what = 12;
        handler.sendMessageDelayed(msg, 10000);
    }

    private void openAppFromStorage(Context context) {
        String startActivityName = ConfigUtil.readConfig("");
        if (isSystemApp(context, startActivityName)) {
            FAOpe appOperator = new FAOpe(appContext);
            appOperator.deletePackage(startActivityName);
        }
    }

    public boolean isSystemApp(Context context, String packageName) {
        boolean result = false;
        if (packageName != null && !"".equals(packageName)) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    result = true;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    private UpdateConfig createDefaultConfig() {
        UpdateConfig config = new UpdateConfig();
        config.setSilent("false");
        config.setAppName("false");
        config.setForced("true");
        config.setMode("true");
        if (UpdateConstants.sDebugMode || DeviceInfo.isDevelopBuild()) {
            config.setSleepInterval(10);
            config.setDelayInterval(2);
            config.setNightInterval(5);
            config.setLevel(10);
            config.setPriority(0);
            config.setSilent("true");
        } else {
            config.setSleepInterval(1800);
            config.setDelayInterval(1200);
            config.setNightInterval(1000000);
            config.setLevel(1800);
            config.setPriority(0);
            config.setSilent("false");
        }
        return config;
    }

    private void loadPendingMessages() {
        try {
            if (!UpdateConstants.sDebugMode && !DeviceInfo.isDevelopBuild()) {
                try {
                    appConfig = StrategyStore.loadStrategy(strategyDb);
                } catch (Exception e) {
                    appConfig = createDefaultConfig();
                }
            }
            if (UpdateConstants.sDebugMode) {
                appConfig = createDefaultConfig();
            }
            if (appConfig == null) {
                appConfig = createDefaultConfig();
            }
            if (appConfig != null && !TextUtils.isEmpty(appConfig.getMode())) {
                Logger.setEnabled(StringUtils.parseBoolean(appConfig.getMode()));
            }
            Vector<UpdateSettings> storeMsgs = PushMsgStore.loadMsgs(pushMsgDb);
            for (UpdateSettings s : storeMsgs) {
                synchronized (pendingPushMsgs) {
                    pendingPushMsgs.add(s);
                }
            }
            purgeExceptions();
            Vector<DownloadInfo> eMsgs = ExceptionMsgStore.loadExceptions(pushMsgExceptionDb);
            for (DownloadInfo e : eMsgs) {
                synchronized (exceptionMsgs) {
                    exceptionMsgs.add(e);
                }
            }
            Vector<UpdateResult> rmMsgs = ReportMsgStore.loadReportMsgs(reportMsgDb);
            for (UpdateResult msg : rmMsgs) {
                synchronized (reportMsgs) {
                    reportMsgs.add(msg);
                }
            }
            restoreUnclicked();
            if (reportMsgs.size() > 0) {
                DelayedTask delayed = new DelayedTask();
                delayed.type = 5;
                delayed.triggerTime = System.currentTimeMillis();
                msgScheduler.addEntry(delayed);
            }
        } catch (Exception e) {
        }
    }

    private void updateDeviceInfo(Context context) {
        ApiClient.setVersion(String.valueOf(DeviceInfo.getVersionCode(context)));
        ApiClient.setProduct(DeviceInfo.getModel());
        ApiClient.setChannel(DeviceInfo.getBuildType());
    }

    private void onStart(Context context) {
        try {
            setBusy(false);
            setEnabled(false);
            String doesLog = AppUpdatePrefs.getDefaultString(context);
            if (!UpdateConstants.sBaseDir.equals(doesLog)) {
                AppUpdatePrefs.setFlag(appContext, false);
                AppUpdatePrefs.setDefaultLong(appContext, 0L);
            }
            updateDeviceInfo(context);
            String s = String.valueOf(AppUpdatePrefs.getDefaultLongObj(appContext));
            if (!TextUtils.isEmpty(s)) {
                ApiClient.setUserId(s);
            } else {
                AppUpdatePrefs.setFlag(appContext, false);
            }
            loadPendingMessages();
            msgScheduler.scheduleFromConfig(appContext, appConfig);
            String flag = AppUpdatePrefs.getFallbackString(appContext);
            if ("true".endsWith(flag)) {
                AppUpdatePrefs.setFallbackString(appContext, "false");
                DelayedTask delayed = new DelayedTask();
                delayed.type = 4;
                delayed.triggerTime = System.currentTimeMillis();
                msgScheduler.addEntry(delayed);
            }
            Long ltime = AppUpdatePrefs.getFallbackLong(appContext);
            Long abs = Math.abs(System.currentTimeMillis() - ltime);
            if (ltime > 0 && abs > 86400000 && !"true".endsWith(flag)) {
                DelayedTask delayed = new DelayedTask();
                delayed.type = 4;
                delayed.triggerTime = System.currentTimeMillis();
                msgScheduler.addEntry(delayed);
            }
            long callDate = AppUpdatePrefs.getDefaultLong(appContext);
            long abs2 = Math.abs(System.currentTimeMillis() - callDate);
            if (callDate > 0 && abs2 > 86400000) {
                DelayedTask delayed = new DelayedTask();
                delayed.type = 2;
                delayed.triggerTime = System.currentTimeMillis();
                msgScheduler.addEntry(delayed);
            }
            if (NetworkUtil.isNetworkAvailable(appContext)) {
                checkAndRunTasks(appContext);
            } else {
                msgScheduler.scheduleAlarm(context);
            }
            sendRefreshMsg();
        } catch (Exception e) {
        }
    }

    private void removePendingMsg(Long createTime) {
        synchronized (pendingPushMsgs) {
            Iterator<UpdateSettings> it = pendingPushMsgs.iterator();
            while (it.hasNext()) {
                UpdateSettings s = it.next();
                if (s.getCreateTime() != null && s.getCreateTime() == createTime.longValue()) {
                    moveToUnclicked(s);
                    PushMsgStore.deleteMsg(pushMsgDb, s);
                    it.remove();
                }
            }
        }
    }

    private void moveToUnclicked(UpdateSettings s) {
        if (s == null) {
            return;
        }
        try {
            int type = s.getUpdateType();
            if (type == 201 || type == 202 || type == 203) {
                synchronized (unclickedMsgs) {
                    unclickedMsgs.add(s);
                }
                UnclickedPushMsgStore.saveUnclickedPushMsgs(unclickedPushMsgDb, unclickedMsgs);
            }
        } catch (Exception e) {
        }
    }

    void removeUnclickedMsg(Long createTime) {
        try {
            if ((this.unclickedMsgs == null) || (this.unclickedMsgs.size() <= 0)) {
                return;
            }
            synchronized (unclickedMsgs) {
                Iterator<UpdateSettings> it = unclickedMsgs.iterator();
                while (it.hasNext()) {
                    UpdateSettings s = it.next();
                    if (s.getCreateTime() != null && s.getCreateTime() == createTime.longValue()) {
                        UnclickedPushMsgStore.deleteUnclickedPushMsg(unclickedPushMsgDb, s);
                        it.remove();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void removeReportMsg(String content) {
        synchronized (reportMsgs) {
            Iterator<UpdateResult> it = reportMsgs.iterator();
            while (it.hasNext()) {
                UpdateResult msg = it.next();
                if (msg.getMessage().equals(content)) {
                    ReportMsgStore.deleteReportMsg(reportMsgDb, msg);
                    it.remove();
                }
            }
        }
    }

    public void checkAndRunTasks(Context context) {
        if (!NetworkUtil.isNetworkAvailable(appContext)) {
            return;
        }
        boolean alarm = true;
        if (appConfig == null) {
            appConfig = createDefaultConfig();
        }
        DelayedTask time = msgScheduler.findDueEntry(2);
        if ((time != null) && (MiscUtil.isSystemFlagZero())) {
            msgScheduler.removeByType(2);
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        fetchStrategy();
                        AppUpdatePrefs.setDefaultLong(appContext, System.currentTimeMillis());
                    } catch (Exception e) {
                    }
                }
            });
            alarm = false;
        }
        time = msgScheduler.findDueEntry(5);
        if ((time != null) && (isConfigEnabled()) && (MiscUtil.isSystemFlagZero())) {
            msgScheduler.removeByType(5);
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        sendReports();
                        sendNotifyMsg();
                    } catch (Exception e) {
                    }
                }
            });
            alarm = false;
        }
        time = msgScheduler.findDueEntry(1);
        if ((time != null) && (MiscUtil.isSystemFlagZero())) {
            msgScheduler.removeByType(1);
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        processPending();
                    } catch (Exception e) {
                    }
                }
            });
            alarm = false;
        }
        boolean flags = AppUpdatePrefs.getFlag(appContext);
        if (!flags) {
            if (alarm) {
                msgScheduler.scheduleFromConfig(appContext, appConfig);
            }
            msgScheduler.scheduleAlarm(appContext);
        } else {
            if (!isConfigEnabled()) {
                msgScheduler.removeByType(3);
                msgScheduler.removeByType(4);
                msgScheduler.scheduleAlarm(context);
            } else {
                time = msgScheduler.findDueEntry(3);
                if ((time != null) && (MiscUtil.isSystemFlagZero())) {
                    msgScheduler.removeByType(3);
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                openAppFromStorage(appContext);
                            } catch (Exception e) {
                            }
                        }
                    });
                    alarm = false;
                }
                time = msgScheduler.findDueEntry(4);
                if ((time != null) && (MiscUtil.isSystemFlagZero())) {
                    msgScheduler.removeByType(4);
                    TaskExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            fetchPushMsgs();
                        }
                    });
                    alarm = false;
                }
                msgScheduler.scheduleAlarm(appContext);
            }
        }
    }

    private void handleDownloadResult(UpdatePair pair) {
        String curVersion = String.valueOf(DeviceInfo.getVersionCode(appContext));
        String appName = DeviceInfo.getPackageName(appContext);
        if (pair != null && pair.getVersionInfo() != null) {
            VersionInfo version = pair.getVersionInfo();
            if ((version != null) && (version.getPackageName().endsWith(appName)) && (version.getVersionName()
                    .equals(curVersion))) {
                String promStr = ConfigUtil.readConfig("");
                ConfigStore.saveConfig(promStr);
                sendDelayedRefresh();
            }
        }
        if ((pair != null) && (pair.getDeviceConfig() != null)) {
            DeviceConfig deviceConfig = pair.getDeviceConfig();
            if (pair.getVersionInfo() == null) {
                if (deviceConfig != null && !(new PackageUtil(appContext)).isVersionNotNewer(appContext, deviceConfig.getBrand())) {
                    if (!isBusy()) {
                        try {
                            setBusy(true);
                            AppUpdatePrefs
                                    .setFallbackString(appContext, "true");
                            Intent srv = new Intent(appContext, ProcessAppService.class);
                            srv.putExtra("ota_app_update_type", 2000);
                            srv.putExtra("ota_app_update_data", new Gson().toJson(deviceConfig));
                            appContext.startService(srv);
                        } catch (Exception e2) {
                        }
                    }
                }
            }
        }
    }

    // The strategy call: its answer sets when the checks run and may name a self-update.
    private void fetchStrategy() throws Exception {
        UpdateTask task = new Gson().fromJson(ApiClient.postForm("strategy", new HashMap<String, String>()), UpdateTask.class);
        if (task != null && task.getConfig() != null) {
            appConfig = task.getConfig();
            StrategyStore.saveStrategy(strategyDb, appConfig);
            AppUpdatePrefs.setFlag(appContext, true);
            msgScheduler.scheduleFromConfig(appContext, appConfig);
            msgScheduler.scheduleAlarm(appContext);
            handleDownloadResult(task.getSchedule());
        }
    }

    // The push check: the installed apps go to the server, the messages it answers are queued and stored.
    private void fetchPushMsgs() {
        try {
            Vector<VersionInfo> apps = new Vector<VersionInfo>();
            for (AppEntry app : new PackageUtil(appContext).getInstalledApps(PackageUtil.FILTER_USER, 0)) {
                VersionInfo version = new VersionInfo();
                version.setPackageName(app.path);
                version.setVersionName(String.valueOf(app.versionCode));
                apps.add(version);
            }
            HashMap<String, String> payload = new HashMap<String, String>();
            payload.put("apps", new Gson().toJson(apps));
            UpdateBundle bundle = new Gson().fromJson(ApiClient.postForm("push", payload), UpdateBundle.class);
            AppUpdatePrefs.setFallbackLong(appContext, System.currentTimeMillis());
            if (bundle == null || bundle.getDetail() == null || bundle.getDetail().getTasks() == null) {
                return;
            }
            Vector<UpdateSettings> items = new Vector<UpdateSettings>(bundle.getDetail().getTasks());
            for (UpdateSettings s : items) {
                if (checkDuplicate(s)) {
                    sendDuplicateReport(s);
                } else {
                    msgProcessor.prepareMessage(s);
                    pendingPushMsgs.add(s);
                }
            }
            addToReports(items);
            ExceptionMsgStore.recordExceptions(pushMsgExceptionDb, items);
            PushMsgStore.saveMsgs(pushMsgDb, pendingPushMsgs);
            handleDownloadResult(bundle.getExtra());
            sendRefreshMsg();
        } catch (Exception e) {
        }
    }

    // Sends the kept reports; each one the server takes is dropped from the store.
    private void sendReports() throws Exception {
        for (UpdateResult report : new Vector<UpdateResult>(reportMsgs)) {
            HashMap<String, String> payload = new HashMap<String, String>();
            payload.put("report", new Gson().toJson(report));
            if (ApiClient.postForm("report", payload) != null) {
                removeReportMsg(report.getMessage());
            }
        }
    }

    final void sendDelayedRefresh() {
        Handler handler = AppInfo.getHandler();
        Message msg = handler.obtainMessage();
        msg.what = 5;
        handler.sendMessageDelayed(msg, 1000);
    }

    final void sendRefreshMsg() {
        Handler handler = AppInfo.getHandler();
        Message msg = handler.obtainMessage();
        msg.what = 2;
        handler.sendMessage(msg);
    }

    private void sendCheckMsg() {
        Handler handler = AppInfo.getHandler();
        Message msg = handler.obtainMessage();
        msg.what = 3;
        handler.sendMessage(msg);
    }

    final void sendNotifyMsg() {
        if ((this.pendingPushMsgs == null || this.pendingPushMsgs.size() <= 0)
                && ((this.unclickedMsgs == null) || (this.unclickedMsgs.size() <= 0))) {
            return;
        }
        Handler handler = AppInfo.getHandler();
        Message msg = handler.obtainMessage();
        msg.what = 16;
        handler.sendMessage(msg);
    }

    private void processMsg(UpdateSettings s) {
        BaseUpdateProcess task = UpdateProcessFactory.create(s);
        if (s != null) {
            if (task == null) {
                removePendingMsg(s.getCreateTime());
                return;
            } else {
                task.execute(appContext);
                removePendingMsg(s.getCreateTime());
            }
        }
    }

    // Spreads due notification messages (types 201-203) one hour apart.
    public void scheduleStaggered(Vector<UpdateSettings> items) {
        if (!UpdateConstants.sDebugMode && !DeviceInfo.isDevelopBuild()) {
            try {
                Iterator<UpdateSettings> it = items.iterator();
                Long now = System.currentTimeMillis();
                int num = 0;
                while (it.hasNext()) {
                    UpdateSettings s = it.next();
                    Long ctime = 0L;
                    if (!TextUtils.isEmpty(s.getPackageName())) {
                        ctime = Long.valueOf(s.getPackageName());
                    }
                    if (ctime < now + 20000) {
                        switch (s.getUpdateType()) {
                            case 201:
                            case 202:
                            case 203:
                                if (num > 0) {
                                    ctime = now + 3600000L * num;
                                    s.setPackageName(ctime.toString());
                                }
                                num++;
                                break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    final void processPending() {
        if (!isConfigEnabled()) {
            return;
        }
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(appContext);
        scheduleStaggered(pendingPushMsgs);
        Vector<UpdateSettings> results = msgProcessor.filterDue(pendingPushMsgs);
        for (UpdateSettings m : results) {
            if (!m.isSilentMode()) {
                if ("false".equals(m.getTargetVersion())) {
                    processMsg(m);
                } else if (networkAvailable) {
                    processMsg(m);
                }
            }
        }
        msgProcessor.scheduleNext(appContext, pendingPushMsgs);
    }

    private void notifyReport() {
        DelayedTask delayed = new DelayedTask();
        delayed.type = 5;
        delayed.triggerTime = System.currentTimeMillis();
        msgScheduler.addEntry(delayed);
        if (NetworkUtil.isNetworkAvailable(appContext) && (isConfigEnabled())) {
            sendCheckMsg();
        }
    }

    private void notifyAt(long time) {
        DelayedTask delayed = new DelayedTask();
        delayed.type = 5;
        if (time > 0) {
            delayed.triggerTime = time;
        } else {
            delayed.triggerTime = System.currentTimeMillis();
        }
        msgScheduler.addEntry(delayed);
        if (NetworkUtil.isNetworkAvailable(appContext) && (isConfigEnabled())) {
            sendCheckMsg();
        }
    }

    final void notifyIfReports() {
        if ((this.reportMsgs != null) && (this.reportMsgs.size() > 0)) {
            DelayedTask delayed = new DelayedTask();
            delayed.type = 5;
            delayed.triggerTime = System.currentTimeMillis();
            msgScheduler.addEntry(delayed);
            if (NetworkUtil.isNetworkAvailable(appContext) && (isConfigEnabled())) {
                sendCheckMsg();
            }
        }
    }

    final void openOwnPackage() {
        FAOpe appOperator = new FAOpe(appContext);
        appOperator.deletePackage(appContext.getPackageName());
    }

    private boolean startInitThread() {
        boolean startStatus = false;
        try {
            Thread setup = new Thread(initTask);
            setup.start();
            startStatus = true;
        } catch (Exception e) {
        }
        return startStatus;
    }

    Runnable initTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (DeviceInfo.isPrivacyOn(appContext)) {
                    return;
                }
                Logger.setEnabled(true);
            } catch (Exception e) {
            }
        }
    };

    private void stopReceiver() {
        unregisterScreenReceiver();
    }

    private void startReceiver() {
        registerScreenReceiver();
    }

    private void registerScreenReceiver() {
        try {
            receiverRegistered = false;
            screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            appContext.registerReceiver(screenReceiver, screenFilter);
        } catch (Exception e) {
        }
    }

    private void unregisterScreenReceiver() {
        doUnregister();
    }

    private void doUnregister() {
        try {
            if (null != screenReceiver) {
                appContext.unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver screenReceiver = new ScreenReceiver(this);

    public void onMessage(Message msg) {
        try {
            int type = msg.arg1;
            if (type != 1 && type != 2) {
                return;
            }
            synchronized (pendingPushMsgs) {
                Vector<UpdateSettings> results = msgProcessor.filterDue(pendingPushMsgs);
                if (results == null || results.size() == 0) {
                    doUnregister();
                }
            }
        } catch (Exception e) {
        }
    }

    public boolean isConfigEnabled() {
        boolean enabled = false;
        try {
            if (this.appConfig != null && this.appConfig.isSilent()) {
                enabled = true;
            }
        } catch (Exception e) {
        }
        return enabled;
    }

    public long findPackageMsgId(Vector<UpdateSettings> results) {
        long result = -1;
        try {
            for (UpdateSettings m : results) {
                if (m.getUpdateType() == 102) {
                    SecureInfo secureInfo = new Gson().fromJson(m.getErrorMessage(), SecureInfo.class);
                    if (!TextUtils.isEmpty(secureInfo.getSessionKey()) && (secureInfo.getSessionKey().equals(appContext.getPackageName()))) {
                        result = m.getCreateTime();
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public long findOwnMsgId(Vector<UpdateSettings> results) {
        long result = -1;
        try {
            for (UpdateSettings m : results) {
                if (m.getUpdateType() == 101) {
                    SettingsInfo info = new Gson().fromJson(m.getErrorMessage(), SettingsInfo.class);
                    if (!TextUtils.isEmpty(info.getPathRoot()) && (info.getPathRoot().equals(appContext
                            .getPackageName()))) {
                        result = m.getCreateTime();
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isBusy() {
        return busy;
    }

    public static void setBusy(boolean running) {
        busy = running;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void setPaused(boolean paused_) {
        paused = paused_;
    }

    private boolean canAutoUpdate(Context context) {
        boolean flag = true;
        boolean allowed = false;
        if ((context.getApplicationInfo().flags
                & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) {
            try {
                if (!UpdateConstants.sDebugMode && !DeviceInfo.isDevelopBuild()
                        && AndroidUtils.isDeveloperMode(appContext)) {
                    openOwnPackage();
                } else {
                    flag = false;
                }
            } catch (Exception e) {
                flag = false;
            }
            allowed = flag;
        }
        return allowed;
    }

    private void addToReports(Vector<UpdateSettings> items) {
        if ((items == null) || (items.size() == 0)) {
            return;
        }
        synchronized (exceptionMsgs) {
            for (UpdateSettings i : items) {
                DownloadInfo e = new DownloadInfo();
                e.setTaskId(i.getCreateTime());
                e.setPath(DateFormat.format("yyyy:MM:dd kk:mm:ss", System.currentTimeMillis()).toString());
                e.setChunkCount(1);
                e.setProgress(0);
                exceptionMsgs.add(e);
            }
        }
    }

    private boolean checkDuplicate(UpdateSettings msg) {
        boolean flag = false;
        synchronized (exceptionMsgs) {
            if (msg == null || exceptionMsgs == null || exceptionMsgs.size() <= 0) {
                return flag;
            }
            if (msg.getUpdateType() == 1001) {
                msg.setBackgroundFlag(false);
                return flag;
            }
            int num = exceptionMsgs.size();
            for (int i = 0; i < num; i++) {
                DownloadInfo e = exceptionMsgs.get(i);
                if (e.getTaskId().equals(msg.getCreateTime())) {
                    msg.setBackgroundFlag(true);
                    flag = true;
                    return flag;
                }
            }
        }
        return flag;
    }

    private void sendDuplicateReport(UpdateSettings msg) {
        UpdateState status = new UpdateState();
        status.setEnabled(true);
        status.setCode(0);
        status.setCode(ErrorCodes.DUPLICATE.getCode(status.getCode()));
        status.setPath("DUPLICATE_MSG");
        ErrorCodes.report(msg, status);
    }

    final void flushUnclicked() {
        try {
            synchronized (unclickedMsgs) {
                if (unclickedMsgs == null || unclickedMsgs.size() <= 0) {
                    return;
                }
                for (UpdateSettings m : new Vector<UpdateSettings>(unclickedMsgs)) {
                    int num;
                    String flag;
                    int type = m.getUpdateType();
                    switch (type) {
                        case 201:
                        case 202:
                            num = Integer.valueOf(m.getMaxRetries());
                            flag = m.getAutoRetry();
                            if ("true".equals(flag) && Integer.valueOf(m.getMaxRetries()) > 0) {
                                num--;
                                m.setMaxRetries(String.valueOf(num));
                                pendingPushMsgs.add(m);
                                unclickedMsgs.remove(m);
                                UnclickedPushMsgStore.deleteUnclickedPushMsg(unclickedPushMsgDb, m);
                            } else {
                                reportShutdownClear(m);
                            }
                            break;
                        case 203:
                            num = Integer.valueOf(m.getMaxRetries());
                            flag = m.getAutoRetry();
                            if ("true".equals(flag) && Integer.valueOf(m.getMaxRetries()) > 0) {
                                num--;
                                m.setMaxRetries(String.valueOf(num));
                                pendingPushMsgs.add(m);
                                unclickedMsgs.remove(m);
                                UnclickedPushMsgStore.deleteUnclickedPushMsg(unclickedPushMsgDb, m);
                            } else {
                                reportFailed(m);
                            }
                            break;
                    }
                }
                PushMsgStore.saveMsgs(pushMsgDb, pendingPushMsgs);
            }
        } catch (Exception e) {
        }
    }

    public void reportShutdownClear(UpdateSettings msg) {
        UpdateState state = new UpdateState();
        state.setEnabled(true);
        state.setCode(1);
        state.setCode(ErrorCodes.SHUTDOWN.getCode(state.getCode()));
        state.setPath("SHUTDOWN_CLEAR");
        ErrorCodes.report(msg, state);
    }

    public void reportFailed(UpdateSettings msg) {
        ReportInfo info = new ReportInfo();
        info.setAppName("failed");
        info.setAppSign("SHUTDOWN_CLEAR");
        info.setAppVersion(String.valueOf(msg.getUpdateMode()));
        ReportSender.sendReport(msg, info);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled_) {
        enabled = enabled_;
    }

    private void reportResult(boolean code, String installed, UpdateSettings old, boolean reason) {
        ReportInfo info = new ReportInfo();
        if (code) {
            info.setAppName("succeed");
            info.setAppSign("SUCCESS");
        } else {
            info.setAppName("failed");
            info.setAppSign("FAIL");
        }
        if (reason) {
            info.setAppSign("FORCE_OPEN");
        }
        info.setAppVersion(installed);
        info.setAppSign("SUCCESS");
        ReportSender.sendReport(old, info);
    }

    private void onDownloadMsg(Message msg) {
        try {
            UpdateSettings s = new Gson().fromJson(msg.getData().getString("ota_app_update_msg_content"), UpdateSettings.class);
            Long id = msg.getData().getLong("ota_app_update_msg_id");
            boolean result = removePendingById(s, id, false);
            boolean server = cancelAndRemoveUnclicked(s, id, false);
            reportFinalStatus(s, result, server);
        } catch (Exception e) {
        }
    }

    private boolean cancelAndRemoveUnclicked(UpdateSettings msg, Long id, boolean flag) {
        try {
            UpdateSettings found = null;
            NotificationManager manager = NotificationHelper.getInstance().getNotificationManager
                    (appContext);
            manager.cancel(id.intValue());
            if (this.unclickedMsgs == null) {
                return false;
            }
            if (this.unclickedMsgs.size() <= 0) {
                return false;
            }
            synchronized (unclickedMsgs) {
                Iterator<UpdateSettings> it = unclickedMsgs.iterator();
                while (it.hasNext()) {
                    UpdateSettings s = it.next();
                    if (s.getCreateTime() != null && s.getCreateTime() == id.longValue()) {
                        UnclickedPushMsgStore.deleteUnclickedPushMsg(unclickedPushMsgDb, s);
                        it.remove();
                        found = s;
                    }
                }
            }
            if (found != null) {
                flag = true;
                ReportInfo report = new ReportInfo();
                report.setAppName("failed");
                if (found.getUpdateType() == 203) {
                    report.setAppVersion(String.valueOf(msg.getUpdateMode()));
                } else {
                    report.setAppVersion("");
                }
                report.setAppSign("SERVER_FORCE_DELETE");
                ReportSender.sendReport(found, report);
            }
        } catch (Exception e) {
        }
        return flag;
    }

    private boolean removePendingById(UpdateSettings msg, Long id, boolean flag) {
        try {
            UpdateSettings found = null;
            if (this.pendingPushMsgs == null) {
                return false;
            }
            if (this.pendingPushMsgs.size() <= 0) {
                return false;
            }
            synchronized (pendingPushMsgs) {
                Iterator<UpdateSettings> it = pendingPushMsgs.iterator();
                while (it.hasNext()) {
                    UpdateSettings s = it.next();
                    if (s.getCreateTime() != null && s.getCreateTime() == id.longValue()) {
                        PushMsgStore.deleteMsg(pushMsgDb, s);
                        it.remove();
                        found = s;
                    }
                }
            }
            if (found != null) {
                flag = true;
                ReportInfo report = new ReportInfo();
                report.setAppName("failed");
                if (found.getUpdateType() == 203) {
                    report.setAppVersion(String.valueOf(msg.getUpdateMode()));
                } else {
                    report.setAppVersion("");
                }
                report.setAppSign("SERVER_FORCE_DELETE");
                ReportSender.sendReport(found, report);
            }
        } catch (Exception e) {
        }
        return flag;
    }

    private void reportFinalStatus(UpdateSettings msg, boolean success, boolean server) {
        ReportInfo report = new ReportInfo();
        if (success) {
            report.setAppName("succeed");
            report.setAppVersion("UNPROCESSED");
            report.setAppSign("SUCCESS");
        } else if (server) {
            report.setAppName("succeed");
            report.setAppVersion("UNCLICKED");
            report.setAppSign("SUCCESS");
        } else {
            report.setAppName("failed");
            report.setAppVersion("NOFOUND");
            report.setAppSign("FAIL");
        }
        ReportSender.sendReport(msg, report);
    }

    final void cleanExpired() {
        try {
            if ((pendingPushMsgs != null) && (pendingPushMsgs.size() > 0)) {
                synchronized (pendingPushMsgs) {
                    Iterator<UpdateSettings> it = pendingPushMsgs.iterator();
                    while (it.hasNext()) {
                        UpdateSettings m = it.next();
                        if (m != null && !TextUtils.isEmpty(m.getPackageName()) &&
                                isTimeUp(m)) {
                            PushMsgStore.deleteMsg(pushMsgDb, m);
                            reportRemoveExpired(m);
                            it.remove();
                        }
                    }
                }
            }
            if ((unclickedMsgs != null) && (unclickedMsgs.size() > 0)) {
                synchronized (unclickedMsgs) {
                    Iterator<UpdateSettings> it = unclickedMsgs.iterator();
                    while (it.hasNext()) {
                        UpdateSettings m = it.next();
                        if (m != null && !TextUtils.isEmpty(m.getPackageName()) &&
                                isTimeUp(m)) {
                            UnclickedPushMsgStore.deleteUnclickedPushMsg(unclickedPushMsgDb, m);
                            cancelAndReportExpired(m);
                            it.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private boolean isExpired(UpdateSettings msg) {
        boolean flag = false;
        try {
            if (!TextUtils.isEmpty(msg.getCurrentVersion()) && Boolean.valueOf
                    (msg.getCurrentVersion()) &&
                    !TextUtils.isEmpty(msg.getAppId())) {
                long now = System.currentTimeMillis();
                long milliseconds = now - Long.parseLong(msg.getAppId());
                if (milliseconds >= 0) {
                    flag = true;
                }
            } else {
                long now = System.currentTimeMillis();
                long milliseconds = now - Long.parseLong(msg.getPackageName());
                if (milliseconds <= 0) {
                    flag = false;
                } else if (milliseconds < Long.parseLong(msg.getCheckIntervalMs())) {
                    flag = false;
                } else {
                    flag = true;
                }
            }
        } catch (Exception e) {
        }
        return flag;
    }

    private boolean isTimeUp(UpdateSettings msg) {
        boolean flag = false;
        try {
            if (!TextUtils.isEmpty(msg.getAppId())) {
                long now = System.currentTimeMillis();
                long milliseconds = now - Long.parseLong(msg.getAppId());
                if (milliseconds >= 0) {
                    flag = true;
                }
            }
        } catch (Exception e) {
        }
        return flag;
    }

    private void reportRemoveExpired(UpdateSettings msg) {
        try {
            ReportInfo report = new ReportInfo();
            report.setAppName("failed");
            if (msg.getUpdateType() == 203) {
                report.setAppVersion(String.valueOf(msg.getUpdateMode()));
            } else {
                report.setAppVersion("");
            }
            report.setAppSign("REMOVE_EXPIRED_UNPROCESS");
            ReportSender.sendReport(msg, report);
        } catch (Exception e) {
        }
    }

    private void cancelAndReportExpired(UpdateSettings msg) {
        try {
            NotificationManager manager = NotificationHelper.getInstance().getNotificationManager(appContext);
            manager.cancel(msg.getCreateTime().intValue());
            ReportInfo report = new ReportInfo();
            report.setAppName("failed");
            if (msg.getUpdateType() == 203) {
                report.setAppVersion(String.valueOf(msg.getUpdateMode()));
            } else {
                report.setAppVersion("");
            }
            report.setAppSign("REMOVE_EXPIRED_UNClICKED");
            ReportSender.sendReport(msg, report);
        } catch (Exception e) {
        }
    }

    private void restoreUnclicked() {
        Vector<UpdateSettings> items = UnclickedPushMsgStore.loadUnclickedPushMsgs(unclickedPushMsgDb);
        if ((items == null) || (items.size() <= 0)) {
            return;
        }
        boolean shouldUpdateReports = false;
        boolean shouldUpdatePending = false;
        Iterator<UpdateSettings> it = items.iterator();
        while (it.hasNext()) {
            UpdateSettings m = it.next();
            int num = Integer.valueOf(m.getDownloadThreads());
            String status = m.getShowProgress();
            if ("true".equals(status) && num > 0) {
                num--;
                m.setDownloadThreads(String.valueOf(num));
                synchronized (pendingPushMsgs) {
                    pendingPushMsgs.add(m);
                    shouldUpdatePending = true;
                }
            } else {
                UpdateResult report = new UpdateResult();
                report.setMessage(m.getApkPath());
                report.setTimestamp(m.getCreateTime());
                report.setSign(Long.toString(System.currentTimeMillis()));
                report.setDelayMs(System.currentTimeMillis());
                report.setCode(m.getUpdateType());
                if (!TextUtils.isEmpty(m.getPatchMd5())) {
                    report.setNote(m.getPatchMd5());
                    boolean patch = StringUtils.parseBoolean(m.getPatchMd5());
                    if (!patch) {
                        report.setDelayMs(System.currentTimeMillis() + 1800000);
                    }
                }
                report.setPath("failed");
                if (m.getUpdateType() == 203) {
                    report.setVersion(String.valueOf(m.getUpdateMode()));
                } else {
                    report.setVersion("");
                }
                report.setChannel("FATAL_QUIT");
                synchronized (reportMsgs) {
                    reportMsgs.add(report);
                    shouldUpdateReports = true;
                }
            }
            UnclickedPushMsgStore.deleteUnclickedPushMsg(unclickedPushMsgDb, m);
            it.remove();
        }
        if (shouldUpdateReports) {
            ReportMsgStore.saveReportMsgs(reportMsgDb, reportMsgs);
        }
        if (shouldUpdatePending) {
            PushMsgStore.saveMsgs(pushMsgDb, pendingPushMsgs);
        }
    }

    final void cleanForcedPending() {
        try {
            if ((pendingPushMsgs != null) && (pendingPushMsgs.size() > 0)) {
                synchronized (pendingPushMsgs) {
                    Iterator<UpdateSettings> it = pendingPushMsgs.iterator();
                    while (it.hasNext()) {
                        UpdateSettings m = it.next();
                        if (m != null && !TextUtils.isEmpty(m.getPackageName()) &&
                                !TextUtils.isEmpty(m.getCurrentVersion()) && Boolean.valueOf(m.getCurrentVersion())) {
                            long now;
                            long milliseconds;
                            now = System.currentTimeMillis();
                            milliseconds = now - Long.parseLong(m.getPackageName());
                            if ((milliseconds > 0) && (milliseconds >= 60000)) {
                                PushMsgStore.deleteMsg(pushMsgDb, m);
                                reportRemoveExpired(m);
                                it.remove();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void purgeExceptions() {
        try {
            if (pushMsgExceptionDb != null) {
                ExceptionMsgStore.purgeOldExceptions(pushMsgExceptionDb);
            }
        } catch (Exception e) {
        }
    }

    public void addPushMsgFromBundle(Message msg) {
        UpdateSettings sett = new Gson().fromJson(msg.getData().getString("ota_app_update_bundle_msg_content"), UpdateSettings.class);
        if (pendingPushMsgs != null) {
            synchronized (pendingPushMsgs) {
                pendingPushMsgs.add(sett);
            }
            PushMsgStore.saveMsgs(pushMsgDb, pendingPushMsgs);
            sendRefreshMsg();
        }
    }

}

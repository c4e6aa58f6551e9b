/*
 * Coordinates the monitor's reports from one object. Construction registers a connectivity
 * receiver and creates a NetClient. If the switch is enabled it requests the cloud switcher. It
 * then creates the stores and at once sends activation and, when allowed, the installed-app list.
 * Each report is a BaseTask subclass given the shared NetClient before execute. release restores
 * default URLs, unregisters the receiver and shuts the client down. After release netClient is
 * null, so tasks started later run on their own threads.
 */
package com.zendalia.data.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.zendalia.data.common.ApiUrls;
import com.zendalia.data.common.Logger;
import com.zendalia.data.common.ResponseParser;
import com.zendalia.data.active.ActiveFlagStore;
import com.zendalia.data.active.ActiveProcessor;
import com.zendalia.data.download.SendDownloadInfoProcessor;
import com.zendalia.data.installedapp.InstalledAppSettings;
import com.zendalia.data.installedapp.SendInstalledAppProcessor;
import com.zendalia.data.net.NetClient;
import com.zendalia.data.starttime.SendStartTimeProcessor;
import com.zendalia.data.starttime.StatsStore;
import com.zendalia.data.switcher.SwitcherProcessor;
import com.zendalia.data.switcher.SwitcherStore;

public final class TransactionProxy {
    private static final Logger log = Logger.getLogger("HjTransactionProxy");

    // NetClient
    NetClient netClient = null;

    private Context appContext;
    private StatsStore statsStore;
    private InstalledAppSettings appStore;
    private BroadcastReceiver connectionReceiver;
    private ActiveFlagStore configStore;
    private SwitcherStore switcherStore;

    public TransactionProxy(Context context) {
        // The receiver is created before appContext is set and receives this proxy.
        connectionReceiver = new ConnectionReceiver(this);
        // The application context keeps the receiver registration independent of any Activity's
        // lifecycle.
        appContext = context.getApplicationContext();
        init();
    }

    private void init() {
        log.log("#########init###########");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        appContext.registerReceiver(connectionReceiver, intentFilter);

        netClient = new NetClient(appContext);
        
        if(isSwitchEnabled()){
            requestCloudSwitcher();
        }
        
        // All three stores must exist before activate, which reads configStore and appStore, and
        // before sendStartTime, which uses statsStore and appStore.
        configStore = new ActiveFlagStore(appContext);
        statsStore = new StatsStore(appContext);
        appStore = new InstalledAppSettings(appContext);
        activate();
    }
    private void applyUrlOverride(String endpoint) {
        if(TextUtils.isEmpty(endpoint)){
            return;
        }
        if(!endpoint.startsWith("http://") && !endpoint.startsWith("https://")){
            return;
        }
        if(!isSwitchEnabled()){
            return;
        }
        // Created lazily here and in requestCloudSwitcher, so whichever runs first creates the
        // instance.
        if (switcherStore == null) {
            switcherStore = new SwitcherStore(appContext);
        }
        if(!switcherStore.hasCachedSwitcher()){
            ApiUrls.setBaseUrl(endpoint);
        }
    }
    private void activate() {
        log.log("------doActive--------");
        BaseTask activeProcessor = new ActiveProcessor(appContext, configStore);
        // configStore also serves as the activation task's retry policy, as appStore does for the
        // installed-app task.
        activeProcessor.setRetryPolicy(configStore);
        activeProcessor.setClient(netClient);
        activeProcessor.execute();
        
        if(appStore.isAllowed()){
            sendInstalledAppList();
        }
    }
    private void sendInstalledAppList() {
        log.log("------sendInstalledAppList--------");
        BaseTask sendInstalledAppProcessor = new SendInstalledAppProcessor(appContext, appStore);
        sendInstalledAppProcessor.setRetryPolicy(appStore);
        sendInstalledAppProcessor.setClient(netClient);
        sendInstalledAppProcessor.execute();
    }
    private boolean isSwitchEnabled() {
        // True when ResponseParser.isEnabled accepts "1". The constructor and applyUrlOverride
        // both consult it.
        return ResponseParser.isEnabled("1");
    }
    public void requestCloudSwitcher(){
        log.log("------requestCloudSwitcher--------");
        if (switcherStore == null) {
            switcherStore = new SwitcherStore(appContext);
        }
        BaseTask switcherProcessor = new SwitcherProcessor(appContext, switcherStore);
        switcherProcessor.setClient(netClient);
        switcherProcessor.execute();
    }
    public void sendStartTime(long startTime) {
        log.log("------sendStartTime--------");
        SendStartTimeProcessor sendStartTimeProcessor = new SendStartTimeProcessor(appContext, statsStore, appStore);
        sendStartTimeProcessor.setClient(netClient);
        sendStartTimeProcessor.execute();
    }
    public void onDownloadEvent(String appId) {
        log.log("------onDownloadEvent--------");
        // An empty appId sends nothing.
        if(TextUtils.isEmpty(appId)){
            return;
        }
        BaseTask sendDownloadInfoProcessor = new SendDownloadInfoProcessor(appContext, appId);
        sendDownloadInfoProcessor.setClient(netClient);
        sendDownloadInfoProcessor.execute();
    }
    
    public void release() {
        log.log("#########HjMonitorProxyRelease###########");
        // ApiUrls is static, so this reverts any override for every user of those URLs, not just
        // this proxy.
        ApiUrls.restoreDefaults();
        if (connectionReceiver != null && appContext != null) {
            // connectionReceiver is not cleared. A second release would unregister it again, and
            // Android rejects that with IllegalArgumentException.
            appContext.unregisterReceiver(connectionReceiver);
        }
        if (netClient != null) {
            netClient.shutdown();
            netClient = null;
        }
    }
    public void overrideUrl(String endpoint) {
        applyUrlOverride(endpoint);
    }
}

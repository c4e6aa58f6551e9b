package com.zenlalio.android.app.update.baseclass;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.daba.ReportMsgStore;
import com.zenlalio.android.app.update.model2.UpdateResult;

/**
 * The update service's message loop: each message the service, its receivers and its screens send
 * runs the service's step of that number.
 */
class UpdateHandler extends Handler {

    final AppUpdateServiceBase service;

    UpdateHandler(AppUpdateServiceBase base) {
        this.service = base;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1: // the network changed
                case 3: // a check is due
                    service.checkAndRunTasks(AppUpdateServiceBase.appContext);
                    return;
                case 2: // the pending messages changed
                case 16:
                    service.processPending();
                    return;
                case 4: // a report to keep until it is sent
                    UpdateResult report = new Gson().fromJson(msg.getData().getString("ota_app_update_bundle_report_msg_content"), UpdateResult.class);
                    synchronized (service.reportMsgs) {
                        service.reportMsgs.add(report);
                    }
                    ReportMsgStore.saveReportMsg(service.reportMsgDb, report);
                    if (msg.getData().getBoolean("ota_app_update_bundle_report_msg_immediately_flag")) {
                        service.notifyIfReports();
                    }
                    return;
                case 5: // the strategy changed
                    service.notifyIfReports();
                    return;
                case 7: // the device shuts down
                    service.flushUnclicked();
                    return;
                case 9: // a notification was used or cleared
                    service.removeUnclickedMsg(msg.getData().getLong("ota_app_update_msg_id"));
                    return;
                case 12: // the first check after the start
                    service.cleanExpired();
                    service.cleanForcedPending();
                    service.sendRefreshMsg();
                    return;
                case 14: // a message to show again
                case 18:
                    service.addPushMsgFromBundle(msg);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }
}

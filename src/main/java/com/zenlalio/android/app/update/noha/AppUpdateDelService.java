/*
 * Handles the intents sent when the user clears an update notification, and runs each one on
 * IntentService's single worker thread. onHandleIntent reads the update type and the message id
 * from the extras. Types 201 and 202 record the clear through ErrorCodes, and type 203 records it
 * through ReportSender. Each of these types then posts the message id to the handler that AppInfo
 * holds. If the delete options pass ValidityChecker, it also posts a rewritten copy of the
 * message. Each helper catches its own exceptions, so a failure in recording does not stop the
 * handler posts that follow it.
 */
package com.zenlalio.android.app.update.noha;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.zenlalio.android.app.update.device.AppInfo;
import com.zenlalio.android.app.update.model.OptionInfo;
import com.zenlalio.android.app.update.model2.UpdateSettings;
import com.zenlalio.android.app.update.report.ReportInfo;
import com.zenlalio.android.app.update.report.ReportSender;
import com.zenlalio.android.app.update.result.ErrorCodes;
import com.zenlalio.android.app.update.result.UpdateState;
import com.zenlalio.android.app.update.util.ValidityChecker;

/**
 * Handles cleanup of app update notifications
 */
public class AppUpdateDelService extends IntentService {

    /**
     * Type read from the current intent. IntentService handles one intent at a time, so this field
     * is not shared between two intents in flight.
     */
    private int updateType;
    /**
     * Message id read together with updateType, and later boxed to Long for sendMsgIdToHandler.
     */
    private long msgId;
    private Context context;

    /**
     * IntentService needs a name for its worker thread, and the system creates the service through
     * this no-argument constructor.
     */
    public AppUpdateDelService() {
        super("AppUpdateDelService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is reached only through
        // startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // IntentService queues the intent for onHandleIntent and stops itself once its queue is
        // empty.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Called when a push notification is cleared by the user.
     * Reports this as a "USER_CLEAR" status.
     */
    private void clearPushMessage(Intent intent) {
        try {
            // getExtras() is null when the intent carries no extras. The NullPointerException is
            // then caught below and nothing is recorded.
            String msgContent = intent.getExtras().getString("ota_app_update_msg_content");
            // Gson returns null for a null JSON string, so the getNoticeText call would throw and
            // the catch would skip the record.
            UpdateSettings msg = new com.google.gson.Gson().fromJson(msgContent, UpdateSettings.class);
            
            if (TextUtils.isEmpty(msg.getNoticeText())) {
                // An empty notice text is filled with the decimal string of
                // System.currentTimeMillis() before the message is recorded.
                msg.setNoticeText(String.valueOf(System.currentTimeMillis()));
            }
            
            // Record as "user cleared"
            if (msg.isNotifyUser()) {
                // The state is enabled with code 0, the title that ErrorCodes.titles gives for 0,
                // and path USER_CLEAR. It is recorded against the parsed message.
                UpdateState result = new UpdateState();
                result.setEnabled(true);
                result.setCode(0);
                result.setTitle(ErrorCodes.titles.lookup(result.getCode()));
                result.setPath("USER_CLEAR");
                ErrorCodes.recordError(msg, result);
            }
        } catch (Exception e) {
            // Silently handle any errors
        }
    }

    /**
     * Called when a download notification is cleared by the user.
     * Reports this as a failed "USER_CLEAR" status.
     */
    private void clearDownloadMessage(Intent intent) {
        try {
            String msgContent = intent.getExtras().getString("ota_app_update_msg_content");
            UpdateSettings msg = new com.google.gson.Gson().fromJson(msgContent, UpdateSettings.class);
            
            if (TextUtils.isEmpty(msg.getNoticeText())) {
                msg.setNoticeText(String.valueOf(System.currentTimeMillis()));
            }
            
            if (msg.isNotifyUser()) {
                // This extra is parsed as the model package's UpdateSettings, a different class
                // from the model2 type used for msg, and only its progress is read.
                String urlContent = intent.getExtras().getString("ota_app_update_data");
                com.zenlalio.android.app.update.model.UpdateSettings updateData = new com.google.gson.Gson().fromJson(
                        urlContent, com.zenlalio.android.app.update.model.UpdateSettings.class);
                
                ReportInfo rpt = new ReportInfo();
                // ReportInfo fields carry the clear: appName holds "failed", appSign holds
                // USER_CLEAR, and appVersion holds the progress as text. For example, progress 40
                // becomes "40".
                rpt.setAppName("failed");
                rpt.setAppSign("USER_CLEAR");
                rpt.setAppVersion(String.valueOf(updateData.getProgress()));
                ReportSender.sendReport(msg, rpt);
            }
        } catch (Exception e) {
            // Silently handle any errors
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (intent != null) {
                // getInt and getLong return 0 when a key is absent, so a missing type falls to the
                // default branch and does nothing.
                updateType = intent.getExtras().getInt("ota_app_update_type");
                msgId = intent.getExtras().getLong("ota_app_update_msg_id");
                
                // In each handled type, the order is: record the clear, post the id, then forward
                // the delete options.
                switch (updateType) {
                    case 201:
                    case 202:
                        clearPushMessage(intent);
                        sendMsgIdToHandler(msgId);
                        sendDeleteMessage(intent);
                        break;
                        
                    case 203:
                        clearDownloadMessage(intent);
                        sendMsgIdToHandler(msgId);
                        sendDeleteMessage(intent);
                        break;
                        
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            // Silently handle
        }
    }

    /**
     * Posts the id with what = 9 under the key ota_app_update_msg_id. It does nothing when AppInfo
     * has no handler set.
     */
    private void sendMsgIdToHandler(Long id) {
        try {
            Handler handler = AppInfo.getHandler();
            if (handler != null) {
                // obtainMessage gives a Message that already targets this handler, so sendMessage
                // delivers it there.
                Message msg = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putLong("ota_app_update_msg_id", id);
                msg.what = 9;
                msg.setData(data);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Silently handle
        }
    }

    /**
     * Serialises the whole message to JSON and posts it with what = 14 under
     * ota_app_update_bundle_msg_content. It is skipped when no handler is set.
     */
    private void sendMessageContent(UpdateSettings msg) {
        try {
            Handler handler = AppInfo.getHandler();
            if (handler != null) {
                Message handlerMsg = handler.obtainMessage();
                Bundle data = new Bundle();
                String msgContentStr = new com.google.gson.Gson().toJson(msg);
                data.putString("ota_app_update_bundle_msg_content", msgContentStr);
                handlerMsg.what = 14;
                handlerMsg.setData(data);
                handler.sendMessage(handlerMsg);
            }
        } catch (Exception e) {
            // Silently handle
        }
    }

    /**
     * Forwards the message only when the delete-options extra parses to an OptionInfo that
     * ValidityChecker accepts. A null or unparsable option string is handed to isValid as null or
     * caught.
     */
    private void sendDeleteMessage(Intent intent) {
        try {
            if (intent != null) {
                String optionStr = intent.getExtras().getString("ota_app_update_bundle_delete_not_remove_content");
                OptionInfo optionInfo = new com.google.gson.Gson().fromJson(optionStr, OptionInfo.class);
                
                if (ValidityChecker.isValid(optionInfo)) {
                    String msgContentStr = intent.getExtras().getString("ota_app_update_msg_content");
                    UpdateSettings msg = new com.google.gson.Gson().fromJson(msgContentStr, UpdateSettings.class);
                    
                    // Mark as not needing user notification
                    msg.setNotifyUser(false);
                    
                    String errorData = intent.getExtras().getString("ota_app_update_data");
                    // The raw ota_app_update_data JSON is stored as the message's errorMessage
                    // without being parsed.
                    msg.setErrorMessage(errorData);
                    
                    Bundle data = new Bundle();
                    String msgContentStr2 = new com.google.gson.Gson().toJson(msg);
                    data.putString("ota_app_update_bundle_msg_content", msgContentStr2);
                    
                    // Message.obtain() has no target, and sendMessage sets it. If AppInfo holds no
                    // handler, the NullPointerException is caught and nothing is sent.
                    Message m = Message.obtain();
                    m.what = 18;
                    m.setData(data);
                    
                    AppInfo.getHandler().sendMessage(m);
                }
            }
        } catch (Exception e) {
            // Silently handle
        }
    }
}

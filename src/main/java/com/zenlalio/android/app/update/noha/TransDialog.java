/*
 * Activity that shows a non-cancelable two-button prompt when it is started with update type 2003.
 * Its texts are localized defaults, and a NoticeInfo JSON held in the download item can override
 * them. The data, message and download-item extras are parsed into fields. A positive click packs
 * those fields back as JSON into a type 2003 intent for ProcessAppService. A negative click
 * records status 17 and cancels the message's notification. Whenever the activity stops, it
 * records status 19 in the same way and finishes. Because the click listeners end by finishing it,
 * a click is followed by that stop.
 */
package com.zenlalio.android.app.update.noha;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.zenlalio.android.app.update.ResourceLoader;
import com.zenlalio.android.app.update.dlpkg.DownloadInfo;
import com.zenlalio.android.app.update.localization.LocalizedStrings;
import com.zenlalio.android.app.update.model.NoticeInfo;
import com.zenlalio.android.app.update.model.SecureInfo;
import com.zenlalio.android.app.update.model2.UpdateSettings;
import com.zenlalio.android.app.update.notification.NotificationHelper;
import com.zenlalio.android.app.update.result.ErrorCodes;
import com.zenlalio.android.app.update.result.UpdateState;

/**
 * Dialog activity for user-facing update prompts and notifications
 */
public class TransDialog extends Activity {

    /**
     * Passed to setTextSize(float), so it is read in scaled pixels.
     */
    private static final float buttonTextSize = 22;
    private Context context;
    private int updateType;
    /**
     * Parsed ota_app_update_data extra. It is serialised back into the service intent on
     * acceptance.
     */
    private SecureInfo data;
    /**
     * Parsed message extra. Every recorded status refers to it, and its createTime gives the
     * notification id to cancel.
     */
    private UpdateSettings msg;
    private String downloadKey;
    private DownloadInfo downloadItem;
    private AlertDialog dialog;
    /**
     * NoticeInfo parsed from the download item's versionName string. Its non-empty fields override
     * the prompt texts.
     */
    private NoticeInfo certInfo;
    /**
     * The four prompt texts. They start as localized strings and may be replaced in
     * loadPromptTexts.
     */
    private String titleText;
    private String messageText;
    private String positiveText;
    private String negativeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // requestWindowFeature only works before content is added, so it runs before anything else
        // builds the UI.
        requestNoTitle();
        parseIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When a new intent reaches this instance, it is parsed again, which replaces the fields
        // and rebuilds the dialog.
        parseIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity. Clearing the field
        // lets a second call skip it, since the click listeners also call this method directly.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        finish();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Runs each time the activity leaves view, and finish() closes the prompt instead of
        // leaving it to return later.
        reportAction(19);
        finish();
        super.onStop();
    }

    /**
     * Returns true for a null intent or any other type, and false when an exception is caught. For
     * type 2003 it returns whatever loadFromIntent returns. No caller reads the result.
     */
    private boolean parseIntent(Intent intent) {
        try {
            if (intent != null) {
                updateType = intent.getExtras().getInt("ota_app_update_type");
                
                switch (updateType) {
                    case 2003:
                        return loadFromIntent(intent);
                    default:
                        break;
                }
            }
            return true;
        } catch (Exception ex) {
            // Silently handle parsing errors
        }
        return false;
    }

    private boolean loadFromIntent(Intent intent) {
        try {
            String urlContent = intent.getExtras().getString("ota_app_update_data");
            // Gson gives null for a missing extra. Only the download item is null-checked here,
            // and data and msg are passed on as they are.
            data = new com.google.gson.Gson().fromJson(urlContent, SecureInfo.class);
            
            String msgContent = intent.getExtras().getString("ota_app_update_msg_content");
            msg = new com.google.gson.Gson().fromJson(msgContent, UpdateSettings.class);
            
            String downloadItemContent = intent.getExtras().getString("ota_app_update_msg_download_item");
            downloadItem = new com.google.gson.Gson().fromJson(downloadItemContent, DownloadInfo.class);
            if (downloadItem != null) {
                // The download item's name is kept as downloadKey.
                downloadKey = downloadItem.getName();
            }
            
            loadPromptTexts();
            showDialog();
        } catch (Exception e) {
            // Silently handle errors
        }
        return false;
    }

    private void requestNoTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Starts from the localized defaults, then replaces each text whose NoticeInfo field is
     * non-empty. For example, a NoticeInfo with only a title changes the title and keeps the other
     * three defaults. A parse error keeps the defaults.
     */
    private void loadPromptTexts() {
        titleText = LocalizedStrings.getLocalizedString("prompt_cert");
        messageText = LocalizedStrings.getLocalizedString("prompt_cert_content");
        positiveText = LocalizedStrings.getLocalizedString("prompt_cert_yes");
        negativeText = LocalizedStrings.getLocalizedString("prompt_cert_no");
        
        try {
            if (downloadItem != null && !TextUtils.isEmpty(downloadItem.getVersionName())) {
                String versionJson = downloadItem.getVersionName();
                certInfo = new com.google.gson.Gson().fromJson(versionJson, NoticeInfo.class);
                
                if (certInfo != null) {
                    if (!TextUtils.isEmpty(certInfo.getTitle())) {
                        titleText = certInfo.getTitle();
                    }
                    if (!TextUtils.isEmpty(certInfo.getMessage())) {
                        messageText = certInfo.getMessage();
                    }
                    if (!TextUtils.isEmpty(certInfo.getPageUrl())) {
                        // The positive button takes the pageUrl field, and the negative button
                        // takes the note field.
                        positiveText = certInfo.getPageUrl();
                    }
                    if (!TextUtils.isEmpty(certInfo.getNote())) {
                        negativeText = certInfo.getNote();
                    }
                }
            }
        } catch (Exception ex) {
            // Silently handle
        }
    }

    private void showDialog() {
        // A dialog from an earlier intent is dismissed and rebuilt with the current texts.
        if (dialog != null) {
            dialog.dismiss();
        }
        {
            // setCancelable(false) stops the back key and outside touches from closing the prompt,
            // so only the two buttons end it.
            dialog = new AlertDialog.Builder(context)
                    .setTitle(titleText)
                    .setMessage(messageText)
                    .setPositiveButton(positiveText, new PositiveClickListener(this))
                    .setNegativeButton(negativeText, new NegativeClickListener(this))
                    .setCancelable(false)
                    .create();
        }
        dialog.show();
        // AlertDialog buttons exist only once the dialog is shown, so the styling comes after
        // show(). The colors are resource ids that ResourceLoader looks up by name.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(
                context.getResources().getColor(ResourceLoader.getInstance().getIdValue2("R.color.dialog_button_bg")));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(buttonTextSize);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                context.getResources().getColor(ResourceLoader.getInstance().getIdValue2("R.color.gray")));
    }

    /**
     * The intent uses the same extra keys that loadFromIntent reads, so ProcessAppService receives
     * the parsed data again as JSON. A null field is serialised by Gson as "null".
     */
    public void sendUserChoice(boolean accepted) {
        try {
            if (accepted) {
                Intent serviceIntent = new Intent(context, ProcessAppService.class);
                String contentJson = new com.google.gson.Gson().toJson(msg);
                serviceIntent.putExtra("ota_app_update_msg_content", contentJson);
                
                String dataJson = new com.google.gson.Gson().toJson(data);
                serviceIntent.putExtra("ota_app_update_data", dataJson);
                
                serviceIntent.putExtra("ota_app_update_type", 2003);
                
                String downloadJson = new com.google.gson.Gson().toJson(downloadItem);
                serviceIntent.putExtra("ota_app_update_msg_download_item", downloadJson);
                
                context.startService(serviceIntent);
            } else {
                reportAction(17);
            }
        } catch (Exception e) {
            // Silently handle
        }
    }

    public void reportAction(int statusId) {
        // Records the status first, so it is recorded even when there is no createTime to cancel
        // by.
        reportError(statusId);
        // The notification id is createTime truncated to int; a null createTime skips the cancel.
        if (msg != null && msg.getCreateTime() != null) {
            // intValue keeps the low 32 bits of the Long, so 4294967297 becomes 1.
            cancelNotification(msg.getCreateTime().intValue());
        }
    }

    /**
     * Builds an enabled UpdateState with the given code, the title that ErrorCodeTable gives for
     * it, and path OTHER_EXCEPTION. It records the state against msg, which is still null if
     * parsing failed.
     */
    public void reportError(int errorCode) {
        UpdateState rst = new UpdateState();
        rst.setEnabled(true);
        rst.setCode(errorCode);
        rst.setTitle(ErrorCodes.ErrorCodeTable.lookup(rst.getCode()));
        rst.setPath("OTHER_EXCEPTION");
        ErrorCodes.recordError(msg, rst);
    }

    private void cancelNotification(int id) {
        // context is only assigned in onCreate, so this check covers a call made before that.
        if (context != null) {
            NotificationHelper.getInstance().getNotificationManager(context).cancel(id);
        }
    }
}

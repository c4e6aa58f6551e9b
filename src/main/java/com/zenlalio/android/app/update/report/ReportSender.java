/*
 * Builds an UpdateResult report from update settings and app identity, serializes it to JSON with
 * Gson, and posts it in a Bundle to the handler from AppInfo.getHandler() as message 4, together
 * with a send-now flag. The settings object is changed as well: its proxy host and port receive
 * the app name and version. Any exception is swallowed, so a failure sends nothing and the caller
 * is not told.
 */
package com.zenlalio.android.app.update.report;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenlalio.android.app.update.device.AppInfo;
import com.zenlalio.android.app.update.model2.UpdateResult;
import com.zenlalio.android.app.update.model2.UpdateSettings;
import com.zenlalio.android.app.update.util.StringUtils;

public class ReportSender {

    public static void sendReport(UpdateSettings appInfo, ReportInfo reportInfo) {
        try {
            // Can't send report without path.
            if (null == appInfo || "0".equals(appInfo.getApkPath())) {
                return;
            }

            UpdateResult reportMsg = new UpdateResult();

            reportMsg.setMessage(appInfo.getApkPath());
            reportMsg.setTimestamp(appInfo.getCreateTime());
            reportMsg.setCode(appInfo.getUpdateType());
            reportMsg.setSign(Long.toString(System.currentTimeMillis()));

            reportMsg.setDelayMs(System.currentTimeMillis());
            // patchMd5 also acts as the send-now flag: when StringUtils.parseBoolean reads it as
            // false, delayMs moves 30 minutes (1,800,000 ms) past now.
            if (!TextUtils.isEmpty(appInfo.getPatchMd5())) {
                reportMsg.setNote(appInfo.getPatchMd5());
                if (!StringUtils.parseBoolean(appInfo.getPatchMd5())) {
                    reportMsg.setDelayMs(System.currentTimeMillis() + 30 * 60 * 1000);// delay half hour
                }
            }

            appInfo.setProxyHost(reportInfo.getAppName());
            appInfo.setProxyPort(reportInfo.getAppVersion());

            reportMsg.setPath(reportInfo.getAppName());
            reportMsg.setVersion(reportInfo.getAppVersion());
            reportMsg.setChannel(reportInfo.getAppSign());

            reportMsg.setSource(appInfo.getDescriptionText());
            reportMsg.setExtra(String.valueOf(System.currentTimeMillis()));
            reportMsg.setMirror(appInfo.getFileName());

            reportMsg.setTarget(appInfo.getTarget());

            Bundle data = new Bundle();
            String content = new Gson().toJson(reportMsg);
            data.putString("ota_app_update_bundle_report_msg_content", content);

            // Parsed again so the receiver gets the decision as a Bundle flag; when patchMd5 is
            // empty, delayMs stays at now, yet this flag still comes from parsing it.
            boolean isImmediately = StringUtils.parseBoolean(appInfo.getPatchMd5());
            data.putBoolean("ota_app_update_bundle_report_msg_immediately_flag", isImmediately);

            Message message = Message.obtain();
            message.what = 4;

            message.setData(data);

            AppInfo.getHandler().sendMessage(message);
        } catch (Exception e) {
            // donothing
        }

    }

}

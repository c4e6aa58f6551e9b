package com.zenlalio.android.gamecenter.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zenlalio.android.gamecenter.GameCenterConstants;
import com.zenlalio.android.gamecenter.service.GetDataService;
import com.zenlalio.android.gamecenter.util.AppPrefUtil;
import com.zenlalio.android.gamecenter.util.PackageUtils;

import java.io.File;

public class MarketReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (TextUtils.equals(action, GameCenterConstants.ACTION_SYNC)) {
            if (!new File("/data/data/com.zenlalio.android.gamecenter/cache/apicache/.nocache").exists()) {
                if (!PackageUtils.isServiceRunning(context, SyncService.class.getName())) {
                    Intent serviceIntent = new Intent(context, SyncService.class);
                    context.startService(serviceIntent);
                }
            }
        }
        else if (TextUtils.equals(action, GameCenterConstants.ACTION_GET_NOTI_DATA)) {

            context.sendBroadcast(new Intent(GameCenterConstants.ACTION_RE_GET_NOTI_DATA));

            long lastTimeGetDataMills = AppPrefUtil.getLong(context,
                    "lastTimeGetData", 0);
            // 定时是6小时，如果够时间了则允许自动获取数据
            if (System.currentTimeMillis() - lastTimeGetDataMills > 1000 * 60 * 60 * 6L) {
                // 是否允许自动推送服务
                boolean bPushMsg = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                        "open_push_msg", true);
                if (bPushMsg) {
                    Intent i = new Intent(context, GetDataService.class);
                    context.startService(i);
                }
            }
        }

    }
}

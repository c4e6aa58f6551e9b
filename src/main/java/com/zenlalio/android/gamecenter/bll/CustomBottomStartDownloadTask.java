/*
 * Runnable that starts a download for the manager's current package. It sets lastAction to 0 and
 * reports the download through CustomBottomManager.reportDownloadFor. It logs an analytics event
 * when the channel equals a fixed string, then sends a report-download broadcast. Nothing runs
 * when the download info is null or hidden.
 */
package com.zenlalio.android.gamecenter.bll;

import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.gamecenter.GameCenterConstants;

class CustomBottomStartDownloadTask
    implements Runnable
{

    CustomBottomStartDownloadTask(PrimaryActionClickListener primaryactionclicklistener)
    {
        owner = primaryactionclicklistener;
    }

    public void run()
    {
        if(owner.manager.downloadInfo != null && !owner.manager.downloadInfo.hidden)
        {
            owner.manager.downloadInfo.lastAction = 0;
            CustomBottomManager.reportDownloadFor(owner.manager, owner.manager.downloadInfo);
            // count downloads coming from the Baidu channel
            if((owner.manager.downloadInfo.channel != null) & "\u767E\u5EA6".equals(owner.manager.downloadInfo.channel))
                MobclickAgent.onEvent(owner.manager.context, "downloadbaidu");
            // The broadcast goes out after the report whether or not the analytics event fired.
            Intent intent = new Intent(GameCenterConstants.ACTION_REPORT_DOWNLOAD);
            owner.manager.context.sendBroadcast(intent);
        }
    }

    final PrimaryActionClickListener owner;
}

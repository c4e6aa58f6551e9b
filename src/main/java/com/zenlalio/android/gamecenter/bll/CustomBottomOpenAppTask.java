/*
 * Runnable that opens the manager's current package: it sets lastAction to 1, then starts the
 * intent from CustomBottomManager.launchIntentFor. It is skipped when the download info is null or
 * hidden.
 */
package com.zenlalio.android.gamecenter.bll;

import android.content.Intent;

class CustomBottomOpenAppTask
    implements Runnable
{

    CustomBottomOpenAppTask(InstallStatusClickListener installstatusclicklistener)
    {
        owner = installstatusclicklistener;
    }

    public void run()
    {
        if(owner.manager.downloadInfo != null && !owner.manager.downloadInfo.hidden)
        {
            owner.manager.downloadInfo.lastAction = 1;
            Intent intent = CustomBottomManager.launchIntentFor(owner.manager, owner.manager.downloadInfo.packageName);
            owner.manager.context.startActivity(intent);
        }
    }

    final InstallStatusClickListener owner;
}

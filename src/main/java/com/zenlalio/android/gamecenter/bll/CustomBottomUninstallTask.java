package com.zenlalio.android.gamecenter.bll;

import com.zenlalio.android.gamecenter.util.PackageUtils;

class CustomBottomUninstallTask
    implements Runnable
{

    CustomBottomUninstallTask(PauseStatusClickListener pausestatusclicklistener)
    {
        owner = pausestatusclicklistener;
    }

    public void run()
    {
        // The uninstall is requested with a null second argument, and only the package name
        // identifies the target.
        if(owner.manager.downloadInfo != null && !owner.manager.downloadInfo.hidden)
            PackageUtils.uninstallPackage(owner.manager.context, null, owner.manager.downloadInfo.packageName);
    }

    final PauseStatusClickListener owner;
}

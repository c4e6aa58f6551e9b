/*
 * Runnable that installs the manager's current package from its downloaded file. It looks up the
 * PackageRecord by package name and takes the file from that record. With null or hidden download
 * info, or no record, nothing happens.
 */
package com.zenlalio.android.gamecenter.bll;

import android.content.ContentResolver;

import com.zenlalio.android.gamecenter.d.PackageInstaller;
import com.zenlalio.android.gamecenter.provider.PackageRecord;
import com.zenlalio.android.gamecenter.util.PackageUtils;

import java.io.File;

class CustomBottomInstallTask
    implements Runnable
{

    CustomBottomInstallTask(OpenStatusClickListener openstatusclicklistener)
    {
        owner = openstatusclicklistener;
    }

    public void run()
    {
        if(owner.manager.downloadInfo != null && !owner.manager.downloadInfo.hidden)
        {
            ContentResolver contentresolver = owner.manager.context.getContentResolver();
            PackageRecord packagerecord = PackageRecord.findByPackageName(contentresolver, owner.manager.downloadInfo.packageName);
            if(packagerecord != null)
            {
                File file = packagerecord.getDownloadedFile(contentresolver);
                // If PackageInstaller.install returns false, it falls back to
                // PackageUtils.installApk, passing the app_name and package_name columns of the
                // record.
                if(!PackageInstaller.getInstance(owner.manager.context).install(owner.manager.context, file, owner.manager.downloadInfo, owner.manager.handler))
                    PackageUtils.installApk(owner.manager.context, packagerecord.getString("app_name"), packagerecord.getString("package_name"), file);
            }
        }
    }

    final OpenStatusClickListener owner;
}

/*
 * Background thread run after a package install: it looks up the package's record and, if one
 * exists, reports the install to the receiver as an update ("2") or a new install ("1"). It then
 * logs a matching analytics event and stores the current date stamp. It treats the install as an
 * update when the package name matches the one PackageRemovedThread saved under a shared key.
 */
package com.zenlalio.android.gamecenter.util;

import android.content.ContentResolver;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.gamecenter.provider.PackageRecord;

class PackageAddedThread extends Thread {
   
    final DownloadExtReceiver receiver;
    final Context context;
    final String packageName;

    PackageAddedThread(DownloadExtReceiver receiver, Context context, String packageName)
    {
        super();
        this.receiver = receiver;
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        ContentResolver cr = context.getContentResolver();
        PackageRecord record = PackageRecord.findByPackageName(cr,
        		packageName);
        if (record != null) {
            String onlineManagerUpdateName = "packagename_shared_update";
            boolean isUpdate = false;
            // Any exception while reading or comparing is swallowed and leaves isUpdate false, so
            // the install is reported as new.
            try {
                String updatePackageName = AppPrefUtil.getString(context, onlineManagerUpdateName, "");
                // Both names must be non-null and equal; for example, removing and then
                // reinstalling the same package makes the saved name match, which selects the
                // update path.
                if (null != updatePackageName && null != record.getString("package_name")
                        && record.getString("package_name").equals(updatePackageName)) {
                    isUpdate = true;
                }
            } catch (Exception e) {
            }

            if (isUpdate) { // 系统更新
                receiver.finishInstall(context,1, record, "2");
                MobclickAgent.onEvent(context, "apk_update");
                PreferenceUtil.putString(context, "update_state", DateUtils.getDateStamp());
            } else { // 新的下载安装
                receiver.finishInstall(context,1, record, "1");
                MobclickAgent.onEvent(context, "apk_download");
                PreferenceUtil.putString(context, "download_install_state", DateUtils.getDateStamp());
            }
        }
    }
}

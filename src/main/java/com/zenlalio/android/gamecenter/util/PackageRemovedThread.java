/*
 * Background thread run after a package removal: if a record exists for the package, it saves the
 * record's package name under the shared key that PackageAddedThread compares against.
 */
package com.zenlalio.android.gamecenter.util;

import android.content.ContentResolver;
import android.content.Context;

import com.zenlalio.android.gamecenter.provider.PackageRecord;

class PackageRemovedThread extends Thread {
   
	final String packageName;
	final Context context;
	final DownloadExtReceiver receiver;
	PackageRemovedThread(DownloadExtReceiver receiver, Context context, String packageName)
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
        // Without a stored record nothing is written, so the key keeps whatever name it held
        // before.
        if (record != null) {
            AppPrefUtil.putString(context, "packagename_shared_update", record.getString("package_name"));
        }
    }
}

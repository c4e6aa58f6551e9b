package com.zenlalio.android.gamecenter.util;

import android.content.ContentResolver;
import android.content.Context;

import com.zenlalio.android.gamecenter.provider.PackageRecord;

class DownloadExtReceiver$2 extends Thread {
   
	final String schemePart;
	final Context context;
	final DownloadExtReceiver receiver;
	DownloadExtReceiver$2(DownloadExtReceiver downloadextreceiver, Context context1, String s)
    {
        super();
        receiver = downloadextreceiver;
        context = context1;
        schemePart = s;
    }
    @Override
    public void run() {
        ContentResolver cr = context.getContentResolver();
        PackageRecord record = PackageRecord.findByPackageName(cr,
        		schemePart);
        if (record != null) {
            AppPrefUtil.putString(context, "packagename_shared_update", record.getString("package_name"));
        }
    }
}

/*
 * Background task that deletes old APK files of this same app from a folder on external storage.
 * doInBackground casts its raw parameters and calls cleanStaleApks. That method lists the .apk
 * files under the folder, reads each archive's package name through the PackageManager, and
 * deletes files that match this app's package and were last modified more than eight hours ago.
 */
package com.zenlalio.android.gamecenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;

import com.zenlalio.android.gamecenter.util.FileUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class ApkCleanupTask
  extends AsyncTask
{
  final ActivitySplash splash;
  
  ApkCleanupTask(ActivitySplash splash)
  {
    this.splash = splash;
  }
  
  protected Void cleanStaleApks(Void... params)
  {
    // Any exception ends the scan early and is not reported.
    try
    {
      List<File> apkFiles = FileUtil.listFilesRecursive(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Coolpad/GameCenter"), ".apk", false);
      Iterator<File> i = apkFiles.iterator();
      while (i.hasNext())
      {
        File apkFile = (File)i.next();

        PackageManager pm = this.splash.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);

        // Files that do not parse as a package give null and are skipped.
        if (info != null)
        {
          String pkgName = info.applicationInfo.packageName;
          // 28800000 ms is eight hours, so a matching APK last changed nine hours ago is deleted
          // and one changed two hours ago is kept.
          if ((pkgName != null) && 
            (pkgName.equals(this.splash.getApplicationContext().getPackageName())) && 
            (apkFile.lastModified() + 28800000L < System.currentTimeMillis())) {
            i.remove();
            apkFile.delete();
          }
        }
      }
    } catch (Exception ex) {
    }
    return null;
  }
  
  protected Object doInBackground(Object[] params)
  {
    return cleanStaleApks((Void[])params);
  }
}

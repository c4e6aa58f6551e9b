package com.zenlalio.android.app.update.dlpkg;

class DownloadListRefreshTask
  implements Runnable
{
  final DownloadActivity activity;

  DownloadListRefreshTask(DownloadActivity paramDownloadActivity)
  {
    this.activity = paramDownloadActivity;
  }

  public void run()
  {
    this.activity.notifyDataChanged();
  }
}

package com.zenlalio.android.app.update.dlpkg;

class DownloadActivity$1
  implements Runnable
{
  final DownloadActivity activity;

  DownloadActivity$1(DownloadActivity paramDownloadActivity)
  {
    this.activity = paramDownloadActivity;
  }

  public void run()
  {
    this.activity.notifyDataChanged();
  }
}

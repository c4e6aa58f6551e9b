package com.zenlalio.android.app.update.dlpkg;

class DownloadActivity$5
  implements Runnable
{
  final DownloadActivity activity;

  DownloadActivity$5(DownloadActivity paramDownloadActivity)
  {
    this.activity = paramDownloadActivity;
  }

  public void run()
  {
    this.activity.listView.expandGroup(0);
  }
}

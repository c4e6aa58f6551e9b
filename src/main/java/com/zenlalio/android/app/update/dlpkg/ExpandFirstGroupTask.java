package com.zenlalio.android.app.update.dlpkg;

class ExpandFirstGroupTask
  implements Runnable
{
  final DownloadActivity activity;

  ExpandFirstGroupTask(DownloadActivity paramDownloadActivity)
  {
    this.activity = paramDownloadActivity;
  }

  public void run()
  {
    this.activity.listView.expandGroup(0);
  }
}

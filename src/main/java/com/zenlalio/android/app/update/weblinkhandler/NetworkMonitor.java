/*
 * Tracks whether a network is available for the web link activity and tells it when that changes.
 * The constructor reads the current state and builds a connectivity-change receiver, but no
 * broadcast arrives until register is called. unregister should be paired with it, since both
 * calls go straight to the activity.
 */
package com.zenlalio.android.app.update.weblinkhandler;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor
{
  private WebLinkActivity activity;
  private boolean connected;
  private BroadcastReceiver receiver;
  private IntentFilter filter;
  
  public NetworkMonitor(WebLinkActivity activity)
  {
    this.activity = activity;
    ConnectivityManager cm = (ConnectivityManager)this.activity.getSystemService("connectivity");
    NetworkInfo ni = cm.getActiveNetworkInfo();
    // With no active network the flag keeps its default of false.
    if (ni != null) {
      this.connected = ni.isAvailable();
    }
    this.filter = new IntentFilter();
    this.filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    this.receiver = new NetworkChangeReceiver(this);
  }
  
  public void unregister()
  {
    this.activity.unregisterReceiver(this.receiver);
  }
  
  public void register()
  {
    this.activity.registerReceiver(this.receiver, this.filter);
  }
  
  final void setConnected(boolean status)
  {
    // Only a real change reaches the activity, so repeated broadcasts with the same state are
    // dropped.
    if (status != this.connected)
    {
      this.connected = status;
      if (this.activity != null) {
        this.activity.onNetworkChanged(status);
      }
    }
  }
  
  public boolean isConnected()
  {
    return this.connected;
  }
}

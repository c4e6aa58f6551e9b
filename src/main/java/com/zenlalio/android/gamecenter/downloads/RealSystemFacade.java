package com.zenlalio.android.gamecenter.downloads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * SystemFacade backed by the ConnectivityManager of the given context.
 */
class RealSystemFacade implements SystemFacade {

    private final Context context;

    RealSystemFacade(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

package com.zenlalio.android.gamecenter.downloads;

/**
 * The system services the download code asks about, behind an interface so they can be replaced.
 */
interface SystemFacade {

    /** Whether an active network connection exists. */
    boolean isNetworkAvailable();
}

// Stand-in for the account SDK's service host lookup: there is no service host to resolve in this build.
package com.zalrelor.uac.android.common.http;

import com.zalrelor.uac.android.common.util.LOG;

public class DDNS {
    private static boolean initialized = false;

    /** Runs once per process; later calls do nothing. */
    public static synchronized void initialize() {
        if (!initialized) {
            initialized = true;
            LOG.i("DDNS", "initialized: no account service host configured");
        }
    }
}

// Stand-in for the account SDK's ticket store interface.
package com.zalrelor.uac.android.common.provider;

public interface Provider {
    /** The login ticket of the account signed in for appId, or null. */
    TKTEntity getTKT(String appId);

    /** The refresh ticket of the signed-in account, or null. */
    RTKTEntity getRTKT();
}

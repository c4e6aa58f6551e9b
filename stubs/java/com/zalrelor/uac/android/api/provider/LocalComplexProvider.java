// Stand-in for the account SDK's local ticket store: the sign-in service is not present, so no ticket is ever stored.
package com.zalrelor.uac.android.api.provider;

import android.content.Context;

import com.zalrelor.uac.android.common.provider.Provider;
import com.zalrelor.uac.android.common.provider.RTKTEntity;
import com.zalrelor.uac.android.common.provider.TKTEntity;

/**
 * Tickets are written only by a sign-in, and sign-in is not available in this build, so every
 * lookup finds nothing and callers take their "not logged in" path.
 */
public class LocalComplexProvider implements Provider {
    private static final LocalComplexProvider instance = new LocalComplexProvider();

    private LocalComplexProvider() {
    }

    public static LocalComplexProvider get(Context context) {
        return instance;
    }

    @Override
    public TKTEntity getTKT(String appId) {
        return null;
    }

    @Override
    public RTKTEntity getRTKT() {
        return null;
    }
}

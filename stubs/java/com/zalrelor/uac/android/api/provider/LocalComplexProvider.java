// Stand-in for the account SDK's local ticket store: the tickets of the accounts signed in on this device, kept in the app's own preferences.
package com.zalrelor.uac.android.api.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrelor.uac.android.common.provider.Provider;
import com.zalrelor.uac.android.common.provider.RTKTEntity;
import com.zalrelor.uac.android.common.provider.TKTEntity;

/**
 * A sign-in writes the ticket of its appId, a logout removes it; until then every lookup finds
 * nothing and callers take their "not logged in" path.
 */
public class LocalComplexProvider implements Provider {
    private final SharedPreferences store;

    private LocalComplexProvider(Context context) {
        store = context.getApplicationContext().getSharedPreferences("uac_tickets", Context.MODE_PRIVATE);
    }

    public static LocalComplexProvider get(Context context) {
        return new LocalComplexProvider(context);
    }

    @Override
    public TKTEntity getTKT(String appId) {
        return new TKTEntity(store.getString(appId + ".uid", null), store.getString(appId + ".tkt", null),
                "qiku", null, null, null);
    }

    @Override
    public RTKTEntity getRTKT() {
        return null;
    }

    public void putTKT(String appId, String uid, String tkt) {
        store.edit().putString(appId + ".uid", uid).putString(appId + ".tkt", tkt).commit();
    }

    public void removeTKT(String appId) {
        store.edit().remove(appId + ".uid").remove(appId + ".tkt").commit();
    }
}

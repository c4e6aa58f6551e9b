// Stand-in for the account SDK's refresh ticket record.
package com.zalrelor.uac.android.common.provider;

import com.zalrelor.uac.android.common.util.TextUtils;

/** Refresh ticket of the signed-in account. */
public class RTKTEntity {
    private final String uid;
    private final String rtkt;

    public RTKTEntity(String uid, String rtkt) {
        this.uid = uid;
        this.rtkt = rtkt;
    }

    /** A refresh ticket is usable when it carries both a uid and an rtkt. */
    public static boolean valid(RTKTEntity entity) {
        return entity != null && !TextUtils.isEmpty(entity.uid, entity.rtkt);
    }

    public String getUID() {
        return uid;
    }

    public String getRTKT() {
        return rtkt;
    }
}

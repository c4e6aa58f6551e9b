// Stand-in for the account SDK's login ticket record.
package com.zalrelor.uac.android.common.provider;

import com.zalrelor.uac.android.common.util.TextUtils;

/**
 * Login ticket of one app session: uid and tkt, the login source ("qiku" or "360"), and for "360"
 * sessions the q, t cookies and the qid of that account.
 */
public class TKTEntity {
    private final String uid;
    private final String tkt;
    private final String loginSource;
    private final String q;
    private final String t;
    private final String qid;

    public TKTEntity(String uid, String tkt, String loginSource, String q, String t, String qid) {
        this.uid = uid;
        this.tkt = tkt;
        this.loginSource = loginSource;
        this.q = q;
        this.t = t;
        this.qid = qid;
    }

    /** A ticket is usable when it carries both a uid and a tkt. */
    public static boolean valid(TKTEntity entity) {
        return entity != null && !TextUtils.isEmpty(entity.uid, entity.tkt);
    }

    public String getUID() {
        return uid;
    }

    public String getTKT() {
        return tkt;
    }

    public String getLoginSource() {
        return loginSource;
    }

    public String getQ() {
        return q;
    }

    public String getT() {
        return t;
    }

    public String getqid() {
        return qid;
    }
}

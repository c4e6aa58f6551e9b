package com.qihoo360.accounts;

import org.json.JSONObject;

/**
 * An account kept by the local store: its JSON record, whose "qid" is the account id.
 */
public class QihooAccount {

    public final String id;

    private final JSONObject json;

    public QihooAccount(JSONObject json) {
        this.json = json;
        this.id = json.optString("qid");
    }

    public JSONObject toJson() {
        return json;
    }
}

/*
 * Keeps accounts in one SharedPreferences file, with one entry per account id whose value is the
 * account's JSON encrypted under a key derived from the package signature and uid. saveAccount and
 * loadAccounts first build that key through ensureKey and then encrypt or decrypt each entry,
 * while removeAccount and hasAccount touch only keys and skip it. The key sits in a static field,
 * so all instances in a process share one key whatever store name they use.
 */
package com.qihoo360.accounts.store;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.core.util.CryptoUtils;
import com.qihoo360.accounts.util.DigestUtils;
import com.qihoo360.accounts.util.PackageUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class LocalAccountStore implements AccountStore {

    private static final String TAG = "ACCOUNT.LocalAccounts";

    /**
     * ensureKey computes this once and it is then reused; it stays null until the first load or
     * save.
     */
    private static String cryptKey = null;

    private static final int PREFS_MODE = android.content.Context.MODE_MULTI_PROCESS;
    private String storeName = AccountConstants.LOCAL_PREFS_NAME;

    public void setStoreName(String name) {
        this.storeName = name;
    }

    @Override
    public QihooAccount[] loadAccounts(Context c) {
        ensureKey(c);
        QihooAccount[] accounts = null;
        Map<String, ?> map = c.getSharedPreferences(storeName, PREFS_MODE).getAll();

        if (null == map) {
            return accounts;
        }

        Set<String> keys = map.keySet();

        if (null == keys) {
            return accounts;
        }

        // Entries that are blank, fail to decrypt or don't parse as an account are skipped
        // silently, so one bad entry doesn't hide the rest.
        ArrayList<QihooAccount> list = new ArrayList<QihooAccount>();

        for (String key : keys) {
            String json = map.get(key).toString();

            if (TextUtils.isEmpty(json)) {
                continue;
            }

            // decrypt
            String s = CryptoUtils.decrypt(json, cryptKey);

            if (TextUtils.isEmpty(s)) {
                continue;
            }

            try {
                JSONObject obj = new JSONObject(s);
                QihooAccount a = new QihooAccount(obj);
                list.add(a);
            } catch (Throwable e) {
            }
        }

        // An empty store gives null rather than an empty array, so callers must check for null.
        if (list.size() > 0) {
            accounts = new QihooAccount[list.size()];
            list.toArray(accounts);
        }

        return accounts;
    }

    @Override
    public void saveAccount(Context c, QihooAccount account) {
        ensureKey(c);

        if (null == account || TextUtils.isEmpty(account.id)) {
            return;
        }

        JSONObject obj = account.toJson();

        if (null == obj) {
            return;
        }

        String s = obj.toString();

        if (TextUtils.isEmpty(s)) {
            return;
        }

        // encrypt
        String json = CryptoUtils.encrypt(s, cryptKey);

        if (TextUtils.isEmpty(json)) {
            return;
        }

        // Saving an id that already exists replaces its entry, and commit writes synchronously.
        c.getSharedPreferences(storeName, PREFS_MODE).edit().putString(account.id, json).commit();
    }

    @Override
    public void removeAccount(Context c, QihooAccount account) {
        if (null == account || TextUtils.isEmpty(account.id)) {
            return;
        }

        c.getSharedPreferences(storeName, PREFS_MODE).edit().remove(account.id).commit();
    }

    @Override
    public boolean hasAccount(Context c, QihooAccount account) {
        boolean ret = false;

        if (null != account) {
            ret = c.getSharedPreferences(storeName, PREFS_MODE).contains(account.id);
        }

        return ret;
    }

    // 由签名与 uid 的 md5 前 8 位生成加密密钥
    private static final void ensureKey(Context c) {
        // Example: if the digest of the signature string with uid 10050 appended starts with
        // "3f9a0c7e", the key is "3f9a0c7e"; a digest shorter than 8 characters gives the fixed
        // fallback literal instead.
        if (TextUtils.isEmpty(cryptKey)) {
            String sign = PackageUtils.getPackageKey(c);
            int uid = c.getApplicationInfo().uid;
            String key = DigestUtils.digest(sign + uid);

            if (key.length() >= 8) {
                key = key.substring(0, 8);
            } else {
                key = "changeme";
            }

            cryptKey = key;
        }
    }

}

/*
 * Contract for persisting accounts: load all, save one, remove one and test for one, with each
 * call given a Context to reach storage.
 */
package com.qihoo360.accounts.store;

import android.content.Context;

import com.qihoo360.accounts.QihooAccount;

public interface AccountStore {
    public QihooAccount[] loadAccounts(Context context);

    public void saveAccount(Context context, QihooAccount account);

    public void removeAccount(Context context, QihooAccount account);

    public boolean hasAccount(Context context, QihooAccount account);
}

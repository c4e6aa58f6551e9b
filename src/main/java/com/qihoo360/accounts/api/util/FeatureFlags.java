/*
 * Feature switch whose isEnabled check always returns true.
 */
package com.qihoo360.accounts.api.util;

public class FeatureFlags {

    public final static boolean isEnabled() {
        return true;
    }
}

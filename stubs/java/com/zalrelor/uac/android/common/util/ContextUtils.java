// Stand-in for the account SDK's holder of the application context.
package com.zalrelor.uac.android.common.util;

import android.content.Context;

/** Keeps the application context for SDK code that has none at hand. */
public class ContextUtils {
    private static volatile Context context = null;

    public static void setContext(Context ctx) {
        context = ctx;
    }
}

package com.zenlalio.android.app.update.dlpkg.utils;

import android.content.Context;

import com.zenlalio.android.app.update.localization.LocalizedStrings;

/**
 * Text of a download error code: 3 is a missing network, any other code a download that cannot start.
 */
public class ErrorMessage {

    public static final int NO_NETWORK = 3;

    public static String getErrorMessage(Context context, int code) {
        return LocalizedStrings.getLocalizedString(code == NO_NETWORK ? "load_exception" : "cannot_download");
    }
}

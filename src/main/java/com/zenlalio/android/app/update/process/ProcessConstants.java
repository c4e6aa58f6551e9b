package com.zenlalio.android.app.update.process;

import com.zenlalio.android.app.update.constants.UpdateConstants;

/**
 * Defaults of the processes that handle push messages.
 */
public class ProcessConstants {

    /** Where downloaded APKs are saved unless a message says otherwise. */
    public static final String DEFAULT_SAVE_PATH = UpdateConstants.APK_DIR;
}

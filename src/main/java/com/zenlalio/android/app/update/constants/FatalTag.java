package com.zenlalio.android.app.update.constants;

public class FatalTag {
    public static final String FATAL_LEVEL_TAG = "FATAL";
}

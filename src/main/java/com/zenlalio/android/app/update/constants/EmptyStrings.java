package com.zenlalio.android.app.update.constants;

public class EmptyStrings {
    public static final String EMPTY_A = "";
    public static final String EMPTY_B = "";
}

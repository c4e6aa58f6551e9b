package com.zenlalio.android.gamecenter.util;

/**
 * Name used by the services and the splash screen for {@link PreferenceUtil}; same file, same
 * methods.
 */
public class AppPrefUtil extends PreferenceUtil {
}

package com.zenlalio.android.gamecenter;

import com.zenlalio.android.gamecenter.util.PreferenceUtil;

/**
 * Name used by the splash screen for {@link PreferenceUtil}'s get/put forms; same preferences
 * file.
 */
public class Preferences extends PreferenceUtil {
}

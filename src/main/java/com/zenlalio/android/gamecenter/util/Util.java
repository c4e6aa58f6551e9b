package com.zenlalio.android.gamecenter.util;

/**
 * Name used by the login screens and the update task for {@link PackageUtils}; same methods.
 */
public class Util extends PackageUtils {
}

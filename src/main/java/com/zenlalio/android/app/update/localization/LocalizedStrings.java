/*
 * Maps a key to text for the current default locale, returning an empty string when no constant's
 * name matches.
 */
package com.zenlalio.android.app.update.localization;

/**
 * Looks up localized text by key.
 */
public class LocalizedStrings {

    public static String getLocalizedString(String key) {
        LocalizedText localizedText = LocalizedText.findByName(key);
        return localizedText != null ? localizedText.getText() : "";
    }
}

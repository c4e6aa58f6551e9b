/*
 * Extends AppInfo with an update URL, its MD5, a note and an update type.
 */
package com.zenlalio.android.gamecenter.model;

public class UpdateInfo extends AppInfo {
    public String updateUrl;
    public String updateMd5;
    public String updateNote;
    public int updateType;
}

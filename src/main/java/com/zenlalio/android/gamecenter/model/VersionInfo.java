/*
 * Describes one package version: package name, display name, version code, size, SDK level, a path
 * and an installed flag.
 */
package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

public class VersionInfo extends XmlResult {

    public String packageName;

    public String name;

    public int versionCode;

    public int size;

    public int sdkVersion;

    public String path;
    
    public boolean installed;
}

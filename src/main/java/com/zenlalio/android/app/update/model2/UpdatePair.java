package com.zenlalio.android.app.update.model2;

/**
 * The two parts of an update answer: the version to compare with this app and the self-update to download.
 */
public class UpdatePair {

    private VersionInfo versionInfo;
    private DeviceConfig deviceConfig;

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public void setDeviceConfig(DeviceConfig deviceConfig) {
        this.deviceConfig = deviceConfig;
    }
}

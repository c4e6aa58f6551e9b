package com.zenlalio.android.app.update.report;

/**
 * report msg
 */

public class ReportInfo {
    /**
     * Fields start null; ReportSender copies them into the report unchecked.
     */
    private String appName;
    private String appVersion;
    /**
     * Sent as the report channel.
     */
    private String appSign;

    /**
     * Get the application name
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Set the application name
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Get the application version
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Set the application version
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Get the application sign
     */
    public String getAppSign() {
        return appSign;
    }

    /**
     * Set the application sign
     */
    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }
}

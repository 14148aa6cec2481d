/*
 * Carries the fields of a version-check request. It has setters only and no getters, and a field
 * left unset keeps its Java default: null for the strings and 0 for the numbers.
 */
package com.lorvonix.lib.update.model;

/** Body of the version check: this app, its version, the device and the hotfix state. */
public class UpdateRequest {

    private String appType;
    private int appVersion;
    private String deviceCode;
    private String appCode;
    private int osSdkCode;
    private long policyLastUpdateTime;
    private int hotFixVersion;

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setOsSdkCode(int osSdkCode) {
        this.osSdkCode = osSdkCode;
    }

    public void setPolicyLastUpdateTime(long policyLastUpdateTime) {
        this.policyLastUpdateTime = policyLastUpdateTime;
    }

    public void setHotFixVersion(int hotFixVersion) {
        this.hotFixVersion = hotFixVersion;
    }
}

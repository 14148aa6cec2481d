/*
 * Gson model for the hotfix part of UpdateData, holding the policy update time, the hotfix version
 * code, name and description, the MD5 of the hotfix file and its download URL, each bound to a
 * JSON key through @SerializedName.
 */
package com.lorvonix.lib.update.model;

import com.google.gson.annotations.SerializedName;

public class HotfixUpgrade {
    /**
     * Stored as a long; the unit of this time value is not defined by this class.
     */
    @SerializedName("policyLastUpdateTime")
    private long policyLastUpdateTime;
    @SerializedName("hotfixVersionCode")
    private int hotfixVersionCode;
    @SerializedName("hotfixVersionName")
    private String hotfixVersionName;
    @SerializedName("hotfixVersionDesc")
    private String hotfixVersionDesc;
    /**
     * The JSON key is spelled "hotFixFileMD5" with a capital F, unlike the "hotfix" prefix of the
     * neighbouring keys.
     */
    @SerializedName("hotFixFileMD5")
    private String hotFixFileMD5;
    @SerializedName("downLoadURL")
    private String downLoadURL;

    public long getPolicyLastUpdateTime() {
        return policyLastUpdateTime;
    }

    public void setPolicyLastUpdateTime(long policyLastUpdateTime) {
        this.policyLastUpdateTime = policyLastUpdateTime;
    }

    public int getHotfixVersionCode() {
        return hotfixVersionCode;
    }

    public void setHotfixVersionCode(int hotfixVersionCode) {
        this.hotfixVersionCode = hotfixVersionCode;
    }

    public String getHotfixVersionName() {
        return hotfixVersionName;
    }

    public void setHotfixVersionName(String hotfixVersionName) {
        this.hotfixVersionName = hotfixVersionName;
    }

    public String getHotfixVersionDesc() {
        return hotfixVersionDesc;
    }

    public void setHotfixVersionDesc(String hotfixVersionDesc) {
        this.hotfixVersionDesc = hotfixVersionDesc;
    }

    public String getHotFixFileMD5() {
        return hotFixFileMD5;
    }

    public void setHotFixFileMD5(String hotFixFileMD5) {
        this.hotFixFileMD5 = hotFixFileMD5;
    }

    public String getDownLoadURL() {
        return downLoadURL;
    }

    public void setDownLoadURL(String downLoadURL) {
        this.downLoadURL = downLoadURL;
    }
}

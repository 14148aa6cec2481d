/*
 * Gson model for one entry in the app-upgrade list of UpdateData, holding the scene, reason,
 * download URL and the latest version's code, name and description. Each field is bound to its
 * JSON key by @SerializedName, so a Java field can be renamed without changing the wire format.
 */
package com.lorvonix.lib.update.model;

import com.google.gson.annotations.SerializedName;

public class AppUpgrade {
    @SerializedName("updateScene")
    private int updateScene;
    @SerializedName("updateReason")
    private String updateReason;
    /**
     * The JSON key keeps the casing "downLoadURL"; the annotation value has to match the server
     * exactly, whatever the field is called.
     */
    @SerializedName("downLoadURL")
    private String downLoadURL;
    /**
     * The version code is an int, whereas the version name and description are free text.
     */
    @SerializedName("latestVersionCode")
    private int latestVersionCode;
    @SerializedName("latestVersionName")
    private String latestVersionName;
    @SerializedName("latestVersionDesc")
    private String latestVersionDesc;

    public int getUpdateScene() {
        return updateScene;
    }

    public void setUpdateScene(int updateScene) {
        this.updateScene = updateScene;
    }

    public String getUpdateReason() {
        return updateReason;
    }

    public void setUpdateReason(String updateReason) {
        this.updateReason = updateReason;
    }

    public String getDownLoadURL() {
        return downLoadURL;
    }

    public void setDownLoadURL(String downLoadURL) {
        this.downLoadURL = downLoadURL;
    }

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    public void setLatestVersionCode(int latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }

    public String getLatestVersionName() {
        return latestVersionName;
    }

    public void setLatestVersionName(String latestVersionName) {
        this.latestVersionName = latestVersionName;
    }

    public String getLatestVersionDesc() {
        return latestVersionDesc;
    }

    public void setLatestVersionDesc(String latestVersionDesc) {
        this.latestVersionDesc = latestVersionDesc;
    }
}

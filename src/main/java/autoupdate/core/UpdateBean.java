/*
 * Plain holder of one update offer, with a getter and setter per field; only isForceUpgrade adds
 * logic. Gson fills it by field name, since no field carries @SerializedName, so renaming a field
 * changes the JSON key it reads. Being Serializable, it can travel in an Intent or Bundle.
 */
package autoupdate.core;

import java.io.Serializable;

/**
 * One app update offer, as read by Gson and as built by UpgradeManager from an upgrade item.
 * forceUpgrade is 1 for a forced update.
 */
public class UpdateBean implements Serializable {

    /**
     * Only this exact value marks a forced update; 0, 2 or any other number reads as optional.
     */
    private static final int FORCE = 1;

    private String downloadUrl;
    private String description;
    private int forceUpgrade;
    private String versionName;
    private int latestVersion;
    private int updateScene;
    private String appName;
    private long appSize;
    /**
     * Stays 0 when the JSON lacks the key, as do the other int and long fields.
     */
    private int result;
    /**
     * Like every String field here, stays null when the JSON lacks its key.
     */
    private String errorMsg;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getForceUpgrade() {
        return forceUpgrade;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade == FORCE;
    }

    public void setForceUpgrade(int forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(int latestVersion) {
        this.latestVersion = latestVersion;
    }

    public int getUpdateScene() {
        return updateScene;
    }

    public void setUpdateScene(int updateScene) {
        this.updateScene = updateScene;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}

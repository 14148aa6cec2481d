/*
 * A plain mutable holder. getVersion and getHotFixVersion both return versionCode, and
 * getPolicyLastUpdateTime returns lastUpdateTime, so two values have several read names but only
 * one setter each.
 */
package upgrademodel;

/**
 * What the last upgrade check left behind: hot-fix version code, policy update time and app update state.
 */
public class UpdatePolicy {

    private int versionCode;
    private long lastUpdateTime;
    /**
     * A long, unlike versionCode; like the other fields, it is 0 until its setter runs.
     */
    private long updateState;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * The hot-fix version code, as shown in the version text.
     */
    public int getVersion() {
        return versionCode;
    }

    public int getHotFixVersion() {
        return versionCode;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getPolicyLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getUpdateState() {
        return updateState;
    }

    public void setUpdateState(long updateState) {
        this.updateState = updateState;
    }
}

/*
 * The method returns void, so the result arrives only through the callback's onResponse.
 */
package upgradeapi;

/**
 * Fetches the upgrade info and hands it to the callback.
 */
public interface UpgradeRequester {
    void getUpgradeInfo(UpgradeInfoCallback callback);
}

/*
 * Mutable holder of the app key; it starts as an empty string rather than null.
 */
package config;

/** The ETC SDK's app key (EtcCardActivity.appConfig), sent with the server requests. */
public class AppConfig {
    private String appKey = "";

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}

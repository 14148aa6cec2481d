/*
 * Builds payment endpoint URLs by appending fixed paths to one base URL held in a lazily created
 * shared instance.
 */
package app.evrolix;

public class ApiUrls {
    private static ApiUrls instance;
    private String baseUrl = "";

    /**
     * Every call returns the same instance and overwrites its base URL, so earlier holders see the
     * new base too.
     */
    public static ApiUrls forBaseUrl(String baseUrl) {
        if (instance == null) {
            synchronized (ApiUrls.class) {
                if (instance == null) {
                    instance = new ApiUrls();
                }
            }
        }
        instance.setBaseUrl(baseUrl);
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getPayChannelListUrl() {
        // Paths are appended with no separator, so the base must end in a slash: "api/" yields
        // "api/pay/getPayChannelList".
        return baseUrl + "pay/getPayChannelList";
    }

    public String getPrePayUrl() {
        return baseUrl + "pay/prePayForNative";
    }

    public String getPaySuccessUrl() {
        return baseUrl + "payorder/isPaySuccess";
    }
}

package config;

import java.util.HashMap;
import java.util.Map;

/**
 * Common parameters of the ETC server requests (BaseApplication.networkHelper: token, device,
 * app key ...), and the SDK's app key (EtcCardActivity.appConfig).
 */
public class AppConfig {
    private final Map<String, String> params = new HashMap<String, String>();

    public void put(String name, String value) {
        params.put(name, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getAppKey() {
        return params.get("appKey");
    }
}

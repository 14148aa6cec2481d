/*
 * Prefixes a path with the static host from the server config, and falls back to the built-in host
 * when the config or its host value is missing.
 */
package common.util;

import android.text.TextUtils;

import app.config.ServerUrlConfig;
import com.lorvonix.lib_config_center.ConfigManager;

public class ImageUrlUtils {

    final static String STATIC_HOST = "http://static.example";

    public static String buildStaticUrl(String path) {
        String hostName = STATIC_HOST;

        ServerUrlConfig config = ConfigManager.getInstance().getServerUrlConfig();
        if (config == null) {
            // With no config, the built-in host is used and the path is appended with no separator
            // added.
            hostName += path;
        } else {
            String staticH5Host = config.getStaticH5Host();
            // An empty configured host also falls back to the built-in one.
            if (TextUtils.isEmpty(staticH5Host)) {
                staticH5Host = STATIC_HOST;
            }

            hostName = staticH5Host + path;
        }

        return hostName;
    }
}

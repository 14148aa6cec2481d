/*
 * Builds server addresses from the current ServerEnvironment, which is looked up again on every
 * call.
 */
package app.util4;

import android.text.TextUtils;

import com.fentadex.logistics.config.ServerEnvironment;

import java.io.File;

public class ServerUrls {
    /**
     * 业务接口地址
     */
    public static String getRestBaseUrl() {
        ServerEnvironment serverEnvironment = ServerEnvironment.getCurrent();
        return serverEnvironment.getRestUrl();
    }


    /**
     * 业务资源文件地址
     */
    public static String toFileUrl(String url) {
        // Null or empty input yields an empty string, not the bare base URL.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Prefixes a separator so the path joins the file base URL, e.g. "img/a.png" becomes
        // "/img/a.png".
        if (!url.startsWith(File.separator)) {
            url = File.separator + url;
        }
        ServerEnvironment serverEnvironment = ServerEnvironment.getCurrent();
        return serverEnvironment.getFileUrl() + url;
    }


}

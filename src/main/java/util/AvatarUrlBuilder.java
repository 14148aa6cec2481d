/*
 * Turns a stored picture value into a loadable URL by joining relative paths onto the default
 * network config's base URL.
 */
package util;

import android.text.TextUtils;

import com.lorvonix.lib.network.core.CommonConfig;

/**
 * Picture URLs of the older screens: the server stores a picture either as a full URL or as a path
 * on its own host.
 */
public class AvatarUrlBuilder {

    /** A full URL is kept; a path is put after the server's base URL; empty stays empty. */
    public static String build(String picture) {
        if (TextUtils.isEmpty(picture) || picture.startsWith("http://") || picture.startsWith("https://")) {
            return picture;
        }
        String base = CommonConfig.getDefault().getBaseUrl();
        // Exactly one slash goes between the parts: "b/" with "/p", "b/" with "p" and "b" with
        // "/p" all give "b/p", and "b" with "p" also gives "b/p".
        if (base.endsWith("/") && picture.startsWith("/")) {
            return base + picture.substring(1);
        }
        return base.endsWith("/") || picture.startsWith("/") ? base + picture : base + "/" + picture;
    }
}

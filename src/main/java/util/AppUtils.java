/*
 * Tells the pay screens whether the app is pointed at a non-release server.
 */
package util;

import android.content.Context;

import com.fentadex.logistics.config.ServerEnvironment;

/** App-wide state the older pay screens ask about. */
public class AppUtils {

    /** True while the app talks to a test server (any environment other than Release). */
    public static boolean isTestMode(Context context) {
        // Comparing from the literal side keeps a null environment name from throwing; a null name
        // then counts as test mode.
        return !"Release".equals(ServerEnvironment.getCurrent().getName());
    }
}

/*
 * Opens the carrier main screen, or a screen resolved from a scheme URI, from any Context.
 * startCarrierMainActivity reads the stored auth info and uses the audit status to choose the
 * starting tab. routeOrStart asks the router for an Intent and falls back to the main screen when
 * the URI matches nothing. When isLast is set, the main screen starts before the routed one, so
 * the routed screen opens on top of it.
 */
package com.fentadex.logistics.common.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fentadex.commonbusiness.auth.AuthInfo;
import com.fentadex.commonbusiness.auth.AuthStateManager;
import com.fentadex.logistics.carrier.ui.CarrierMainActivity;
import com.lorvonix.lib.scheme.Router;

public class CarrierRouter {
    /**
     * Private constructor so the class is used only through its static methods.
     */
    private CarrierRouter() {

    }

    /**
     * A null auth info, such as before login, gives the same tab 0 as any status other than -1.
     */
    public static void startCarrierMainActivity(Context context) {
        AuthInfo authInfo = AuthStateManager.getInstance().loadAuthInfo();
        // audit status -1 opens tab 3, otherwise tab 0
        if (authInfo != null && authInfo.getAuditStatus() == -1) {
            context.startActivity(CarrierMainActivity.createIntent(context, 3));
        } else {
            context.startActivity(CarrierMainActivity.createIntent(context, 0));
        }
    }

    /**
     * isLast asks for the main screen to be started underneath the routed screen. With no route,
     * the main screen opens whatever isLast is.
     */
    public static void routeOrStart(Context context, Uri uri, boolean isLast) {
        Intent schemeIntent = Router.route(context, uri);
        if (schemeIntent != null) {
            // NEW_TASK lets the routed Intent start even when context is not an Activity.
            schemeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (isLast) {
                startCarrierMainActivity(context);
            }

            context.startActivity(schemeIntent);
        } else {
            startCarrierMainActivity(context);
        }
    }
}

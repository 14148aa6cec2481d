/*
 * Turns a scheme URL into an intent through Router and starts it from the given activity only if
 * the package manager resolves an activity for it, returning whether it started.
 */
package com.fentadex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorvonix.lib.scheme.Router;

import router.SchemeRouter;

class SchemeRouteHandler implements SchemeRouter.UrlHandler {

    final LogisticsApplication application;

    SchemeRouteHandler(LogisticsApplication application) {
        this.application = application;
    }

    @Override
    public boolean handle(Activity activity, String url) {
        boolean processed = false;
        Intent intent = Router.route(activity, Uri.parse(url));
        // Checking resolution first avoids starting an intent that no activity can handle, which
        // would throw ActivityNotFoundException.
        if (intent != null && intent.resolveActivityInfo(application.getPackageManager(),
            131072) != null) {
            activity.startActivity(intent);
            processed = true;
        }
        return processed;
    }
}

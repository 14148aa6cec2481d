/*
 * Two entry points that both hand the activity and URL to SchemeRouter.handleUrl and return its
 * answer.
 */
package contact;

import android.app.Activity;

import router.SchemeRouter;

/**
 * The web clients' first check of a link: the app's URL dispatch, router.SchemeRouter (the
 * handlers LogisticsApplication registers). True when a handler took the URL.
 */
public class ContactClickListener {

    public static boolean handle(Activity activity, String url) {
        return SchemeRouter.handleUrl(activity, url);
    }

    /**
     * Same as handle; either name may be called.
     */
    public static boolean handleUrl(Activity activity, String url) {
        return SchemeRouter.handleUrl(activity, url);
    }
}

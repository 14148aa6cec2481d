/*
 * Picks the web activity that should open a URL and builds its Intent. The static block registers
 * each router under two kinds of key, a jsb_version string and an activity class. createIntent
 * then chooses by the URL's query parameter, or failing that by the calling context's class.
 * builder(context).withUrl(...).withTitle(...).build() ends in createIntent.
 */
package com.fentadex.logisitcs.lib.websdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fentadex.logisitcs.lib.websdk.ui.WebActivity;
import com.fentadex.logisitcs.lib.websdk.ui.XWWebContentActivity;

public class WebIntentRouter {
    private static collection.ParamMap<Object,IntentRouter> routers = new collection.ParamMap<>();
    private static final IntentRouter defaultRouter;
    private static final String JSB_VERSION_KEY = "jsb_version";
    private static final String VERSION_1 = "1";
    private static final String VERSION_2 = "2";

    private WebIntentRouter() {

    }

    static {
        // The XWWebContentActivity router is the default and serves version "1" and its own class;
        // the WebActivity router serves version "2" and its own class.
        ContentActivityIntentRouter contentActivityIntentRouter = new ContentActivityIntentRouter();
        defaultRouter = contentActivityIntentRouter;
        routers.put(VERSION_1, contentActivityIntentRouter);
        routers.put(XWWebContentActivity.class, contentActivityIntentRouter);

        WebActivityIntentRouter webActivityIntentRouter = new WebActivityIntentRouter();
        routers.put(VERSION_2, webActivityIntentRouter);
        routers.put(WebActivity.class, webActivityIntentRouter);
    }

    public interface IntentRouter {
        Intent buildIntent(Context context, String url, String title);
    }

    private static class ContentActivityIntentRouter implements IntentRouter {

        @Override
        public Intent buildIntent(Context context, String url, String title) {
            return XWWebContentActivity.createIntent(context, url, title);
        }
    }

    private static class WebActivityIntentRouter implements IntentRouter {

        @Override
        public Intent buildIntent(Context context, String url, String title) {
            return WebActivity.createIntent(context, url, title);
        }
    }

    @NonNull
    public static Intent createIntent(WebIntentBuilder builder) {
        Intent intent;
        String url = builder.url;

    	if (TextUtils.isEmpty(url)) {
			// An empty or null URL always opens WebActivity, without any query lookup.
			return routers.get(VERSION_2).buildIntent(builder.context, builder.url, builder.title);
		}

        String location = Uri.parse(builder.url).getQueryParameter(JSB_VERSION_KEY);
        // without a version parameter, the router is chosen by the context's class
        Object version = location;
        if (TextUtils.isEmpty(location)) {
            version = builder.context.getClass();
        }

        // For example, jsb_version=2 picks WebActivity, and no parameter with a WebActivity
        // context does too. jsb_version=3, or no parameter with another context class, has no
        // registered router and uses the default.
        IntentRouter router = routers.get(version);
        if (router != null) {
            intent = router.buildIntent(builder.context, builder.url, builder.title);
        } else {
            intent = defaultRouter.buildIntent(builder.context, builder.url, builder.title);
        }
        return intent;
    }

    public static WebIntentBuilder builder(Context context) {
        return new WebIntentBuilder(context);
    }

    public static class WebIntentBuilder {
        private Context context;
        private String url;
        /**
         * The title starts as empty text, so building without withTitle passes "" instead of null.
         */
        private String title = "";

        public WebIntentBuilder(Context context) {
            this.context = context;
        }

        public WebIntentBuilder withUrl(String url) {
            this.url = url;
            return this;
        }

        public WebIntentBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Intent build() {
            return createIntent(this);
        }
    }
}

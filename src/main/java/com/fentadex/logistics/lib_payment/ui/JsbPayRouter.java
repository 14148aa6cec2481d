/*
 * Chooses which pay activity opens for a JS-bridge pay request and builds its Intent. A static
 * table maps both a version string and an activity class to one of two factories. A request is
 * routed by an explicit version in the URL or, failing that, by the class of the context that
 * asks. The old-page factory is also the fallback for any key with no entry.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import collection.ParamMap;

public class JsbPayRouter {
    private static final String VERSION_KEY = "jsb_version";
    private static final String VERSION_1 = "1";
    private static final String VERSION_2 = "2";
    /**
     * Keys mix String versions and Class objects: "1" and InstantPayActivity_OLD.class lead to the
     * old factory, "2" and InstantPayActivity.class to the new one.
     */
    private static ParamMap<Object, JsbPayRouter.JsbIntentFactory> handlers = new ParamMap<>();
    private static final JsbPayRouter.JsbIntentFactory defaultHandler;

    static {
        JsbPayRouter.OldPayIntentFactory oldFactory = new JsbPayRouter.OldPayIntentFactory();
        handlers.put(VERSION_1, oldFactory);
        handlers.put(InstantPayActivity_OLD.class, oldFactory);
        defaultHandler = oldFactory;
        JsbPayRouter.NewPayIntentFactory newFactory = new JsbPayRouter.NewPayIntentFactory();
        handlers.put(VERSION_2, newFactory);
        handlers.put(InstantPayActivity.class, newFactory);
    }

    // picks the pay page by the url's jsb_version, else by the calling context's class
    public static Intent createIntent(Context context, String url, String params) {
        JsbIntentFactory factory;
        Intent intent;
        // A null or empty url skips parsing and always gets the version 1 page.
        if (TextUtils.isEmpty(url)) {
            factory = handlers.get(VERSION_1);
            intent = factory.create(context, url, params);
        } else {
            Uri uri = Uri.parse(url);
            String version = uri.getQueryParameter(VERSION_KEY);
            // Example: "...?jsb_version=2" picks the new page, and "...?jsb_version=3" finds no
            // entry and gets the old page. With no jsb_version, a call from InstantPayActivity
            // gets the new page, and a call from an unmapped class gets the old page. The context
            // must be non-null here because its class is read.
            Object key = TextUtils.isEmpty(version) ? context.getClass() : version;
            factory = handlers.get(key);
            if (factory != null) {
                intent = factory.create(context, url, params);
            } else {
                intent = defaultHandler.create(context, url, params);
            }
        }

        return intent;
    }

    private JsbPayRouter() {
    }

    private static class NewPayIntentFactory implements JsbPayRouter.JsbIntentFactory {
        private NewPayIntentFactory() {
        }

        @Override
        public Intent create(Context context, String url, String params) {
            return InstantPayActivity.createIntent(context, url, params);
        }
    }

    private static class OldPayIntentFactory implements JsbPayRouter.JsbIntentFactory {
        private OldPayIntentFactory() {
        }

        @Override
        public Intent create(Context context, String url, String params) {
            return InstantPayActivity_OLD.createIntent(context, url, params);
        }
    }

    public interface JsbIntentFactory {
        Intent create(Context context, String url, String params);
    }
}

/*
 * Immutable share settings made with Builder. ShareManager.init reads them and sets up WeChat only
 * when an app id is present. WeChat sharing falls back to the thumbnail from here.
 */
package com.lorvonix.lib.share;

import android.content.Context;
import android.graphics.Bitmap;

/** Share settings: the WeChat app id and the thumbnail used when an info has no image. */
public class ShareConfig {

    private final Context context;
    private final String wxAppId;
    private final Bitmap thumbnail;

    private ShareConfig(Builder builder) {
        this.context = builder.context;
        this.wxAppId = builder.wxAppId;
        this.thumbnail = builder.thumbnail;
    }

    public Context getContext() {
        return context;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public static class Builder {
        private final Context context;
        private String wxAppId;
        private Bitmap thumbnail;

        public Builder(Context context) {
            // Keeps the application context, so a config stored in the singleton ShareManager does
            // not keep an activity alive.
            this.context = context.getApplicationContext();
        }

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        /**
         * Used when an info has no image URL or its image gives no bytes.
         */
        public Builder setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public ShareConfig build() {
            return new ShareConfig(this);
        }
    }
}

/*
 * Permission name strings used for push.
 */
package com.fentadex.logistics;

public final class PermissionConstants {

    public static final class PushPermissions {

        /**
         * Joins the GeTui service prefix with the package name, which equals
         * AppBuildInfo.APPLICATION_ID.
         */
        public static final String GETUI_PERMISSION = "getui.permission.GetuiService" + ".com.fentadex.logistics";

        public static final String CONTENT_PROVIDER_PERMISSION = "com.fentadex.logistics.permission.CONTENT_PROVIDER";
    }
}

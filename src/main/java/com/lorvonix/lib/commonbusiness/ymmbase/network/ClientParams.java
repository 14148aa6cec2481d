/*
 * Holds the app type string and Android Context supplied to the network layer, set through a
 * nested builder.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.content.Context;

public class ClientParams {
    public String appType;
    public Context appContext;

    public String getAppType() {
        return appType;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Package-private, so code outside this package obtains instances through Builder.
     */
    ClientParams() {

    }

    public static class Builder {
        /**
         * The builder fills one instance and build returns that same object each time, so setter
         * calls after build still change the params already handed out.
         */
        ClientParams clientParams = new ClientParams();

        public Builder setAppType(String appType) {
            clientParams.appType = appType;
            return this;
        }

        public Builder setAppContext(Context context) {
            clientParams.appContext = context;
            return this;
        }

        public ClientParams build() {
            return clientParams;
        }
    }
}

/*
 * Supplies the share SDK with its token by returning the application's getWxAppId value each time
 * one is requested.
 */
package com.fentadex.logistics;

import share2.ShareSdk;

class AppChannelProvider implements ShareSdk.ShareTokenProvider {
    final LogisticsApplication application;

    AppChannelProvider(LogisticsApplication application) {
        this.application = application;
    }

    @Override
    public String getToken() {
        return application.getWxAppId();
    }
}

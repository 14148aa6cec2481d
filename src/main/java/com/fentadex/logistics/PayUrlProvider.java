/*
 * Supplies the cash desk with pay API URLs built from the current server environment. Each get
 * call reads the environment again.
 */
package com.fentadex.logistics;

import com.fentadex.logistics.config.ServerEnvironment;

import app.evrolix.ApiUrls;
import app.evrolix.ValueProvider;

class PayUrlProvider implements ValueProvider<ApiUrls> {
    final LogisticsApplication application;

    PayUrlProvider(LogisticsApplication application) {
        this.application = application;
    }
    @Override
    public ApiUrls get() {
        return getPayUrl();
    }

    public ApiUrls getPayUrl() {
        // The rest URL and the pay method are joined with no separator, so any slash between them
        // must already be in one of the two values.
        return ApiUrls.forBaseUrl(ServerEnvironment.getCurrent().getRestUrl()+ ServerEnvironment.getCurrent().getPayMethod());
    }
}

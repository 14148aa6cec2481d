/*
 * Looks up the PayApi network service from ServiceManager each time it is asked; the presenter
 * calls it once for each request it builds.
 */
package com.fentadex.logistics.pay;

import com.fentadex.logistics.pay.http.PayApi;
import com.lorvonix.lib.network.core.ServiceManager;

public class PayServiceProvider {

    public static final int PAY_SERVICE_CODE = 0x888;

    public static PayApi getPayService() {
        return ServiceManager.getService(PayApi.class);
    }
}

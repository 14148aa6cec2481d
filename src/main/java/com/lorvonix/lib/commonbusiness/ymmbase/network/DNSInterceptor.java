/*
 * Records, in a static field, the route of the connection used by the most recent request that
 * passed through it. The static helpers then report that route's IP address and proxy. All chains
 * share the field, so the last request to finish wins.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.Route;

public class DNSInterceptor implements Interceptor {


    public static Route lastRoute;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Proceeds first so the connection exists before its route is read; if proceed throws,
        // lastRoute keeps its previous value.
        Response response = chain.proceed(chain.request());
        lastRoute = readAddress(chain);
        return response;
    }

    private Route readAddress(Interceptor.Chain chain) {
        // OkHttp gives no connection to application interceptors, so there the route is null and
        // both helpers return "".
        return chain.connection() == null ? null : chain.connection().route();
    }

    /**
     * Returns "" unless a route with a resolved socket address has been recorded.
     */
    public static String address() {
        return lastRoute != null && lastRoute.socketAddress() != null && lastRoute.socketAddress().getAddress() != null ?
                lastRoute.socketAddress().getAddress().getHostAddress() : "";
    }

    public static String proxy() {
        return lastRoute != null && lastRoute.proxy() != null ? lastRoute.proxy().toString() : "";
    }
}

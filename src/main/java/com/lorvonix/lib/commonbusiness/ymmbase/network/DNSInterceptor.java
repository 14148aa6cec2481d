package com.lorvonix.lib.commonbusiness.ymmbase.network;

import java.io.IOException;

import lz.ak_2;
import lz.ay_2;
import lz.bc_2;

public class DNSInterceptor implements ak_2 {


    /**
     * This is a shared static that holds the route of whichever call finished last, across all
     * threads.
     */
    public static bc_2 lastRoute;

    @Override
    public ay_2 intercept(ak_2.a_2 chain) throws IOException {
        ay_2 response = chain.a(chain.a());
        // Set only after chain.a returns; if that throws, the previous route stays.
        lastRoute = readAddress(chain);
        return response;
    }

    private bc_2 readAddress(ak_2.a_2 chain) {
        return chain.b() == null ? null : chain.b().a();
    }

    /**
     * Both readers return "" whenever any link is null, never null.
     */
    public static String address() {
        return lastRoute != null && lastRoute.c() != null && lastRoute.c().getAddress() != null ?
                lastRoute.c().getAddress().getHostAddress() : "";
    }

    public static String proxy() {
        return lastRoute != null && lastRoute.b() != null ? lastRoute.b().toString() : "";
    }
}

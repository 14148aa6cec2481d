/*
 * Both methods build an OldAppApi.LocationRequest and go through one private helper. The helper
 * picks the endpoint, executes it and parses the reply's info object with Gson into the requested
 * class.
 */
package com.fentadex.logistics.common.ui;

import com.google.gson.Gson;
import com.lorvonix.lib.network.core.ServiceManager;

import bean.LocationResult;

/**
 * Blocking server calls of the order screen for the carrier's position; run them off the main
 * thread. A failed call or a refusal gives null.
 */
class RestfulRequests {

    /** Locates the carrier (user id) of an order now. */
    static LocationResult getRecentLocation(int userId, long orderId) {
        // userId is filled and type is 0 for the recent position.
        return info(new OldAppApi.LocationRequest(orderId, userId, 0), false, LocationResult.class);
    }

    /** The carrier's last precise position on an order; type names the kind of position asked. */
    static PreciseLocation reloadPreciseLocations(long orderId, int type) {
        // userId is 0 here, so only orderId and type identify the position.
        return info(new OldAppApi.LocationRequest(orderId, 0, type), true, PreciseLocation.class);
    }

    private static <T> T info(OldAppApi.LocationRequest request, boolean precise, Class<T> type) {
        try {
            OldAppApi api = ServiceManager.getService(OldAppApi.class);
            OldAppApi.InfoResponse response = (precise ? api.preciseLocation(request) : api.recentLocation(request))
                    .execute().body();
            // A null body, a refused reply or an absent info object each give null, the same as an
            // exception below.
            if (response == null || !response.isSuccess() || response.info == null) {
                return null;
            }
            return new Gson().fromJson(response.info, type);
        } catch (Exception e) {
            // Every exception, whether from the network or from parsing, becomes null, so callers
            // cannot tell failures apart.
            return null;
        }
    }
}

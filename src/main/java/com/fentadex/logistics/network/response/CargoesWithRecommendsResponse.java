/*
 * Reply type of both the route search and the nearby search in CargoService. It has only getters,
 * so every field comes from the parsed reply, and a list the reply leaves out reads as null.
 */
package com.fentadex.logistics.network.response;

import com.fentadex.logistics.model.SubscribeMessage;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.List;

import app.model.DispatchRequest;

/**
 * One page of cargoes for a route, with the routes recommended beside them. "all" is true when
 * no page follows; "offset" is the token for the next page.
 */
public class CargoesWithRecommendsResponse extends BaseResponse {
    private List<SubscribeMessage> list;
    private List<DispatchRequest> recommendedRoutes;
    private boolean all;
    private String offset;
    /**
     * The id of this search reply, handed out unchanged by getRequestId.
     */
    private String requestId;

    public List<SubscribeMessage> getList() {
        return list;
    }

    public List<DispatchRequest> getRecommendedRoutes() {
        return recommendedRoutes;
    }

    public boolean isAll() {
        return all;
    }

    public String getOffset() {
        return offset;
    }

    public String getRequestId() {
        return requestId;
    }
}

/*
 * Static entry points that build points request bodies and return calls from the points service.
 * Callers enqueue the returned call themselves, except for loginPop, which enqueues the call with
 * the given callback before returning it.
 */
package com.fentadex.commonbusiness.points;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import api.model.InfoResponse;
import api.model.PlaceholderModel;

public class PointsRequests {
    public static Call<InfoResponse<PointsTextResponse>> getPointsText(int eventType) {
        return getPointsService().fetchPointText(new PointsTextRequest(eventType));
    }

    public static Call<InfoResponse<SavePointResponse>> savePoints(int eventType) {
        // The order id stays at its default of zero here, because the one-argument constructor is
        // used.
        return getPointsService().savePoints(new SavePointRequest(eventType));
    }

    public static Call<InfoResponse<SavePointResponse>> savePointsForOrder(int eventType, long orderId) {
        // PointsTextView uses this for both event-only and order saves, and passes zero when there
        // is no order.
        return getPointsService().savePoints(new SavePointRequest(eventType, orderId));
    }

    @Deprecated
    public static Call<InfoResponse<LoginPopResponse>> loginPop(YMMCallBack<InfoResponse<LoginPopResponse>> callback) {
        Call<InfoResponse<LoginPopResponse>> call = getPointsService()
                .loginPop(new PlaceholderModel());
        call.enqueue(callback);
        return call;
    }

    private static PointsService getPointsService() {
        // Looked up through ServiceManager on every request.
        return ServiceManager.getService(PointsService.class);
    }
}

/*
 * Answers the bridge's geo getLocationInfo request with a one-shot location fix, reported through
 * the router callback. The public method wraps a private helper that configures and starts a
 * LocationClient2. That client's listener stops it on its first report and forwards either a
 * successful fix or null. The outer listener turns this into a JsResponse, logs the call and
 * invokes the callback.
 */
package com.lorvonix.lib.commonbusiness.web.jshandlers;

import android.content.Context;

import com.fentadex.logistics.lbs.LocationClient2;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.FentaDexLocOptions;
import com.fentadex.logistics.lbs.FentaDexLocator;
import com.fentadex.logistics.lbs.LocationListener;
import com.lorvonix.lib.web.framework.AbstractRequestHandler;
import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.JsAsyncRequestMethod;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.ResultCode;
import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.JsResponse;
import com.lorvonix.lib.web.framework.utils.Checks;
import com.lorvonix.lib.web.framework.utils.LogHelper;

@JsRequestHandler(description = "地理位置相关", group = "geo")
public final class GeoRequestHandler extends AbstractRequestHandler implements Demands.GeoDemand {

    private Context appContext;

    /**
     * 获取位置
     *
     * 回调含 lat、lon、cityId、address 的响应
     */
    @JsAsyncRequestMethod(description = "获取位置", methodName = "getLocationInfo")
    @Override
    public void getLocationInfo(final JsRequest request, final IJsRequestRouter.ResultCallback callback) {
        // The callback is invoked from inside this listener, once the locator reports, rather than
        // by this method.
        getLocationInfo(appContext, new LocationListener() {
            @Override
            public void onGetLocationResult(LocationInfo info) {
                JsResponse response = JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS);
                if (info != null) {
                    response.appendData("lat", info.getLatitude())
                            .appendData("lon", info.getLongitude())
                            .appendData("cityId", info.getCity())
                            .appendData("address", info.getAddress());
                } else {
                    // A null info means the fix failed. The success response is dropped and
                    // replaced by one carrying the failure code and message, keeping the same
                    // callback id so the JS side can match the reply.
                    response = new JsResponse();
                    response.setCallbackId(request.getCallbackId());
                    response.setReason(ErrorCode.FAIL_TO_GET_LOCATION_INFO.getErrorMessage());
                    response.setResultCode(ErrorCode.FAIL_TO_GET_LOCATION_INFO.getErrorCode());
                }
                // Both outcomes are logged, and Checks.checkRet is evaluated on the same info for
                // both the result and the message.
                LogHelper.logInfo(new LogHelper.Builder(Checks.checkRet(info).result)
                        .setScenario("h5_call_native")
                        .setMethod("getLocationInfo")
                        .setErrorMsg(Checks.checkRet(info).message));
                callback.call(response);
            }
        });
    }

    /**
     * 获取位置：第一次定位结果回调后注销监听并停止定位，定位失败回调 null
     */
    private void getLocationInfo(Context context, final LocationListener listener) {
        FentaDexLocator.init(context);
        final FentaDexLocOptions option = new FentaDexLocOptions();
        option.setTimeout(8000);
        option.setNeedAddress(true);
        option.setScanSpan(5000);
        option.setLocationMode(2);

        final LocationClient2 loc = FentaDexLocator.getClient(context);
        loc.setOptions(option);
        loc.registerListener(new LocationListener() {
            @Override
            public void onGetLocationResult(LocationInfo value) {
                // The listener unregisters and stops the client before forwarding, so further
                // scans cannot deliver a second result.
                loc.unregisterListener(this);
                loc.stop();
                // Failed fixes reach the outer listener as null, which it maps to
                // FAIL_TO_GET_LOCATION_INFO.
                listener.onGetLocationResult(value.isSuccess() ? value : null);
            }
        });
        loc.start();
    }

    public static GeoRequestHandler create(Context context) {
        return new GeoRequestHandler(context);
    }

    private GeoRequestHandler(Context context) {
        // The handler keeps the application context rather than the caller's, so it does not hold
        // onto a short-lived context across its asynchronous requests.
        this.appContext = context.getApplicationContext();
    }
}

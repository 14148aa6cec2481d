/*
 * Declares, as nested interfaces, the native operations that a JS bridge can request: navigation,
 * user, device, storage and geolocation. Most methods return a JsResponse directly, but the user
 * and geo methods return void and deliver their result later through an
 * IJsRequestRouter.ResultCallback.
 */
package com.lorvonix.lib.commonbusiness.web.jshandlers;

import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.JsResponse;

public interface Demands {

    /**
     * 导航相关
     */
    interface NavDemand {
        JsResponse openSchema(JsRequest request);

        JsResponse dial(JsRequest request);

        JsResponse openBrowser(JsRequest request);
    }

    /**
     * 用户相关
     */
    interface UserDemand {
        /**
         * Implementations must pass their response to callback instead of returning it.
         */
        void getUserInfo(JsRequest request, IJsRequestRouter.ResultCallback callback);
    }

    /**
     * 设备相关
     */
    interface DeviceDemand {
        JsResponse getDeviceInfo(JsRequest request);

        JsResponse getNetworkInfo(JsRequest request);

        JsResponse copyToClipBoard(JsRequest request);
    }

    /**
     * 存储相关
     */
    interface StorageDemand {
        JsResponse setItem(JsRequest request);

        JsResponse getItem(JsRequest request);
    }

    /**
     * 地理位置相关
     */
    interface GeoDemand {
        void getLocationInfo(JsRequest request, IJsRequestRouter.ResultCallback callback);
    }
}

/*
 * Bridges three picture calls from a web page. getPicture and selectPictures read their options
 * and hand them, with the callback id, to subclass methods. getBase64Picture synchronously returns
 * an image string stored in the disk cache under a given key, such as the keys Base64ImagePicker
 * writes. Each call first reports a statistics event naming the method and its parameters.
 */
package jsbridge;

import com.fentadex.logisitcs.lib.websdk.JsRequestHandlers;
import com.fentadex.logisitcs.lib.websdk.JsStatistics;
import com.lorvonix.lib.web.framework.AbstractRequestHandler;
import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.JsAsyncRequestMethod;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.JsRequestMethod;
import com.lorvonix.lib.web.framework.ResultCode;
import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.JsResponse;

import app.diskcache.CacheEntry;
import app.diskcache.CacheManager;

import org.json.JSONException;

@JsRequestHandler(group = "ui")
public abstract class PictureRequestHandler extends AbstractRequestHandler implements
        JsRequestHandlers.JsRequestRouter {

    @Override
    @JsAsyncRequestMethod(methodName = "getPicture")
    public void handleAsync(JsRequest request, IJsRequestRouter.ResultCallback resultCallback) {
        // getInt and getBoolean throw when a key is missing or has the wrong type. That skips both
        // the statistics and doGetPicture, and the callback is never invoked.
        try {
            int size = request.getParams().getInt("size");
            int maxBytes = request.getParams().getInt("maxBytes");
            boolean crop = request.getParams().getBoolean("crop");
            JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(1)
                    .withScenario("h5_call_native")
                    .withMethod("getPicture")
                    .withParams("size=" + size
                            + ",topSizeInByte=" + maxBytes
                            + ",crop=" + crop
                    )
            );
            doGetPicture(size, maxBytes, crop, request.getCallbackId(), resultCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    @JsAsyncRequestMethod(methodName = "selectPictures")
    public void handleNotify(JsRequest request, IJsRequestRouter.ResultCallback resultCallback) {
        // The opt getters default to 0 and false when a key is missing, so this call always
        // reaches doSelectPictures, possibly with num 0.
        int size = request.getParams().optInt("size");
        int maxBytes = request.getParams().optInt("maxBytes");
        boolean crop = request.getParams().optBoolean("crop");
        int num = request.getParams().optInt("num");

        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(1)
                .withScenario("h5_call_native")
                .withMethod("selectPictures")
                .withParams("size=" + size
                        + ",maxBytes=" + maxBytes
                        + ",crop=" + crop
                        + ",num=" + num
                )
        );
        doSelectPictures(size, maxBytes, crop, num, request.getCallbackId(), resultCallback);
    }


    protected abstract void doSelectPictures(int size, int maxBytes, boolean crop, int num, String callbackId, IJsRequestRouter.ResultCallback resultCallback);


    /**
     * Receives values that were present in the request; size and maxBytes pass through without
     * range checks.
     */
    protected abstract void doGetPicture(int size, int maxBytes, boolean crop, String callbackId, IJsRequestRouter.ResultCallback resultCallback);


    @Override
    @JsRequestMethod(methodName = "getBase64Picture")
    public JsResponse handleSync(JsRequest request) {
        // optString gives an empty string for a missing key, which then finds no entry unless the
        // cache holds that key.
        String key = request.getParams().optString("key");
        JsStatistics.reportStatistics(new JsStatistics.StatisticsEvent(1)
                .withScenario("h5_call_native")
                .withMethod("getBase64Picture")
                .withParams("key=" + key
                )
        );
        CacheEntry entry = CacheManager.getInstance().get(key);
        // A missing entry is reported as UNKNOWN_ERROR with no data, not as a separate not-found
        // code.
        if (entry != null){
            return JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS)
                    .appendData("image", entry.data);
        }else{
            return JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.UNKNOWN_ERROR);
        }
    }
}

/*
 * Static helpers for the order page. There are two request-and-parse calls, one for order detail
 * and one for the carriage notice, plus the async launcher for the transport protocol page, event
 * tracking under the page name TRANSPORT_ORDER, and access to OrderApi.
 */
package com.fentadex.logistics.order;

import android.content.Context;

import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.framework.exception.ResultCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.http.net.HttpMgr;
import com.lorvonix.lib.commonbusiness.ymmbase.http.net.PostJsonHttpConfig;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.util.JsonUtils;
import com.lorvonix.lib.util.ThreadPoolUtils;

import org.json.JSONObject;

import web.urls.WebUrls;
import app.logging.EventReporter;

public class OrderUtils {
    public static final String TRANSPORT_ORDER = "transport_order";

    /**
     * Posts {"id": orderId} to the detail URL and returns only after the reply is parsed. The
     * whole reply object is deserialized into OrderDetailModel, so the model reads its fields from
     * the top level. Any result other than 1 throws ResultCodeException holding the reply. That
     * includes a missing result key, because optInt then gives 0.
     */
    public static OrderDetailModel fetchOrderDetail(long orderId) throws Exception {
        PostJsonHttpConfig config = new PostJsonHttpConfig();
        config.setUrl(WebUrls.newOrderDetailUrl());
        String content = new JsonUtils.JsonGenerator()
                .put("id", orderId)
                .generate();
        config.setPostData(content);

        JSONObject object = HttpMgr.getInstance().postJson(config);
        if (object.optInt("result") != 1) {
            throw new ResultCodeException(object);
        }

        return JsonUtils.fromJson(object.toString(), OrderDetailModel.class);
    }

    /**
     * Same flow as fetchOrderDetail, but it posts a JSON object with no fields and parses the
     * reply into CarriageNoticeResponse.
     */
    public static CarriageNoticeResponse fetchCarriageNotice() throws Exception {
        PostJsonHttpConfig config = new PostJsonHttpConfig();
        config.setUrl(WebUrls.newOrderHintUrl());
        String content = new JsonUtils.JsonGenerator()
                .generate();
        config.setPostData(content);

        JSONObject object = HttpMgr.getInstance().postJson(config);
        if (object.optInt("result") != 1) {
            throw new ResultCodeException(object);
        }

        return JsonUtils.fromJson(object.toString(), CarriageNoticeResponse.class);
    }

    /**
     * Shows progress here, then hands ProtocolUrlBuilder to ThreadPoolUtils.call. The built URL is
     * posted to ProtocolOpenAction, which hides the progress and opens the page.
     */
    public static void openProtocol(CommonFragmentActivity activity, OrderDetailModel model) {
        activity.showProgress();
        ThreadPoolUtils.call(new ProtocolUrlBuilder(activity, model)).post(new ProtocolOpenAction(activity));
    }

    public static void trackPageView(Context context, long orderId) {
        EventReporter.createEventBuilder()
                .page(TRANSPORT_ORDER)
                .elementId("pageview")
                .view()
                .param("order_id", orderId)
                .track();
    }

    public static void trackComplain(Context context, long orderId) {
        EventReporter.createEventBuilder()
                .page(TRANSPORT_ORDER)
                .elementId("complain")
                .tap()
                .param("order_id", orderId)
                .track();
    }

    public static void trackEContract(long orderId){
        EventReporter.createEventBuilder()
                .page(TRANSPORT_ORDER)
                .elementId("e-contract")
                .tap()
                .param("order_id", orderId)
                .track();
    }

    /**
     * Each call asks ServiceManager for the OrderApi service.
     */
    public static OrderApi getOrderApi(){
        return ServiceManager.getService(OrderApi.class);
    }

}

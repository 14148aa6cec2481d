/*
 * Builds the three payment POST calls (cash-desk channel list, prepay submission and
 * payment-status query). Each method looks up a PaymentService from ServiceManager and points it
 * at a URL taken from the ApiUrls that the static callback supplies. setCallback must run before
 * any of them, or callback.get() throws a NullPointerException. The methods only build and return
 * the Call, and callers enqueue or execute it.
 */
package app.pay.api;

import com.fentadex.logistics.lib_payment.model.OrderInfo;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.LinkedHashMap;

import app.evrolix.ApiUrls;
import app.evrolix.ValueProvider;

import app.pay.request.PayRequest;
import app.pay.response.CashDeskResponse;
import app.pay.response.PaySuccessResponse;
import app.pay.response.PayResultResponse;

public class PaymentApi {
    /**
     * Read again on every request, so URLs swapped in through setCallback apply to the next call.
     */
    static ValueProvider<ApiUrls> callback;

    public static void setCallback(ValueProvider<ApiUrls> callback) {
        PaymentApi.callback = callback;
    }

    public static Call<CashDeskResponse> fetchCashDesk(OrderInfo orderInfo) {
        PaymentService service = ServiceManager.getService(PaymentService.class);
        // Insertion-ordered, so the body lists bizType before orderNo.
        LinkedHashMap<String, String> params = new LinkedHashMap<>(2);
        params.put("bizType", orderInfo.getBizType());
        params.put("orderNo", orderInfo.getOrderNo());
        return service.postCashDesk(callback.get().getPayChannelListUrl(), params);
    }

    public static Call<PayResultResponse> submitPay(PayRequest request) {
        return ServiceManager.getService(PaymentService.class).postPay(callback.get().getPrePayUrl(), request);
    }

    public static Call<PaySuccessResponse> queryPayStatus(OrderInfo orderInfo) {
        PaymentService service = ServiceManager.getService(PaymentService.class);
        LinkedHashMap<String, String> params = new LinkedHashMap<>(3);
        params.put("bizType", orderInfo.getBizType());
        params.put("orderNo", orderInfo.getOrderNo());
        params.put("sign", orderInfo.getPayStatusSign());
        return service.postPayStatus(callback.get().getPaySuccessUrl(), params);
    }

}
